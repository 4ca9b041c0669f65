/*
 * Holds one authentication record as an immutable data class; every field has a default, so it can
 * be built with no arguments.
 */
package com.quanora.user.info

import com.quanora.common.entity.EntityInterface

data class AuthenticationDto(
        val authenticationId: Int = 0,
        val authenticationStatus: Int = 0,
        val gmtCreate: String = "",
        val gmtModified: String = "",
        val id: Long = 0,
        val message: String = "",
        val name: String = "",
        val reviewMsg: String = "",
        val userId: Long = 0
) : EntityInterface
