package com.quanora.message.chat.entity

import com.quanora.common.entity.EntityInterface

/**
 * describe:用户
 */
data class LetterUserEntity(var avatar: String? = "",
                            var nickname: String? = "",
                            var userGroupType: Int? = 0,
                            var userId: Long = 0,
                            var sex: Int = 0)
    : EntityInterface
