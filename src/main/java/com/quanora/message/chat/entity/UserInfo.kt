/*
 * Carries a user's id, avatar, nickname and group type.
 */
package com.quanora.message.chat.entity

import com.quanora.common.entity.EntityInterface

/**
 * All fields are read-only and required, unlike LetterUserEntity's nullable defaults.
 */
data class UserInfo(val userId: Long, val avatar: String, val nickname: String, val userGroupType: Int)
    : EntityInterface
