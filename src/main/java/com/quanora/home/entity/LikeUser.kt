/*
 * Minimal liked-user record of avatar, nickname and id, defaulting to empty strings and zero.
 */
package com.quanora.home.entity

import com.quanora.common.entity.EntityInterface

data class LikeUser(
        val avatar: String = "",
        val nickname: String = "",
        val userId: Long = 0
):EntityInterface
