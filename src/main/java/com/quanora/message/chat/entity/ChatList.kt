/*
 * Wraps the latest chat records; latestChatList is a var, so the whole list can be reassigned.
 */
package com.quanora.message.chat.entity

import com.quanora.common.entity.EntityInterface

data class ChatList(var latestChatList: List<ChatEntity>): EntityInterface
