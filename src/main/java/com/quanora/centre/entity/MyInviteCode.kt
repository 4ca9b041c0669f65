/*
 * Holds an invite code with its id and use flag, all mutable and defaulting to zero, an empty
 * string or false.
 */
package com.quanora.centre.entity

import com.quanora.common.entity.EntityInterface

data class MyInviteCode(
    var id: Int = 0,
    var inviteCode: String = "",
    var use: Boolean = false
): EntityInterface
