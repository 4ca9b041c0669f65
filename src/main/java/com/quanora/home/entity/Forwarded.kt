/*
 * Avatar, nickname and userId, shaped like CommentUser and defaulting to empty or zero.
 */
package com.quanora.home.entity

import com.quanora.common.entity.EntityInterface

data class Forwarded(
        val avatar: String = "",
        val nickname: String = "",
        val userId: Long = 0
) : EntityInterface
