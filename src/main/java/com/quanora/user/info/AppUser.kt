package com.quanora.user.info

import com.quanora.common.entity.EntityInterface

/**
 * A user's account as the server sends it after login or profile creation.
 */
data class AppUser(val userId: Long = 0,
                   val nickname: String = "",
                   val sex: Int = 0,
                   val autograph: String = "",
                   val avatar: String = "",
                   val company: String = "",
                   val level: String = "",
                   val profession: Int = 0,
                   val professionInfos: List<Int> = emptyList(),
                   val profile: String = "",
                   val gmtCreate: Long = 0) : EntityInterface
