package com.quanora.user.event

import com.quanora.common.entity.EntityInterface

/** The latest letter of the conversation [chatId] ("senderId-receiverId"). */
class ChatLetterEntity(val chatId: String, val content: String, val time: Long, val letterId: String) : EntityInterface
