package com.quanora.message.entity

import com.quanora.common.entity.EntityInterface

/** The user who caused a box message. */
data class Operator(
        var userId: Long = 0,
        var nickname: String = "",
        var avatar: String = "",
        var userGroupType: Int = 0
) : EntityInterface
