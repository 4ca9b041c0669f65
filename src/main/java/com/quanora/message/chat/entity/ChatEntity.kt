/*
 * Holds one chat record: text, attachment, creation time, letter fields and both participants.
 */
package com.quanora.message.chat.entity

import com.quanora.common.entity.EntityInterface

/**
 * Only receiver and sender lack defaults, so callers must always supply them.
 */
data class ChatEntity (
    val content: String? = "",
    val gmtCreate: Long = 0,
    val attachment: String? = "",
    val letterId: String = "",
    val letterScene: Long = 0,
    val letterType: Long = 0,
    val nonReadCount: Int = 0,
    val receiver: LetterUserEntity?,
    val sender: LetterUserEntity?) : EntityInterface
