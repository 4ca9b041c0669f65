/*
 * Avatar, nickname and userId, each defaulting to empty or zero.
 */
package com.quanora.home.entity

import com.quanora.common.entity.EntityInterface

data class CommentUser(
    val avatar: String = "",
    val nickname: String = "",
    val userId: Long = 0
) : EntityInterface
