/*
 * Wraps a list of ChatInfoEntity items as one EntityInterface value.
 */
package com.quanora.message.chat.entity

import com.quanora.common.entity.EntityInterface

data class ChatInfoList(val list: List<ChatInfoEntity>): EntityInterface
