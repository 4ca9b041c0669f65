/*
 * Wraps a list of LetterEntity records as one entity.
 */
package com.quanora.message.chat.entity

import com.quanora.common.entity.EntityInterface

/**
 * chatList falls back to an empty list when no list is passed.
 */
data class GetLettersEntity(var chatList: List<LetterEntity> = emptyList()): EntityInterface
