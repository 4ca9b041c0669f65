/*
 * One user search result in which every field has a default, and userGroupType starts at 1 instead
 * of 0.
 */
package com.quanora.user.richtext.entity

import com.quanora.common.entity.EntityInterface

data class UserSearchItem(
        var avatar: String = "",
        var nickname: String = "",
        var url: String = "",
        var userGroupType:Int = 1,
        var followed: Boolean = false,
        var userId: Long = 0
) : EntityInterface
