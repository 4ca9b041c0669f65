/*
 * Mutable user record, open to subclassing; userGroupType defaults to 1, while Author's defaults
 * to 0.
 */
package com.quanora.home.entity

import com.quanora.common.entity.EntityInterface

open class BaseUserInfo(
        var userId: Long = 0,
        var avatar: String = "",
        var nickname: String = "",
        var sex: Int = 0,
        var userGroupType: Int = 1
) : EntityInterface
