package com.quanora.user.info

import com.quanora.common.entity.EntityInterface

/**
 * The user's profile as the server sends it ("appUser" of the user info, and the answer to saving
 * the profile). professionInfos holds the profession codes chosen on the create-user screen.
 */
data class AppUser(var userId: Long = 0,
                   var nickname: String = "",
                   var sex: Int = 0,
                   var autograph: String = "",
                   var avatar: String = "",
                   var company: String = "",
                   var level: String = "",
                   var profession: Int = 0,
                   var professionInfos: List<Int> = emptyList(),
                   var profile: String = "",
                   var gmtCreate: Long = 0L) : EntityInterface
