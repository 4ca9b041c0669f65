/*
 * Pairs a letter id with its creation time.
 */
package com.quanora.message.chat.entity

import com.quanora.common.entity.EntityInterface

/**
 * Neither field has a default, so callers must supply both.
 */
data class SendLetterEntity(var letterId: String, var gmtCreate: Long)
    : EntityInterface
