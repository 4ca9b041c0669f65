/*
 * Models one user's profile with nested account and authentication objects plus counters; every
 * parameter has a default, so a no-argument instance is valid.
 */
package com.quanora.user.info

import com.quanora.common.entity.EntityInterface

/**
 * Equality and hash codes cover all twelve properties, including the var ones, so changing
 * followedCount after insertion into a hash set breaks lookup.
 */
data class UserInfoData(val appUser: AppUser = AppUser(),
                        val authenticationRelationDto: AuthenticationDto = AuthenticationDto(),
                        val id: Long = 0,
                        val sex: Int = 0,
                        val sendContentCount: Int = 0,
                        var userGroupType: Int = 0,
                        val username: String = "",
                        var watchStatus: Int = 0,
                        var xfid: Int = 0,
                        val attendTopicCount: Int = 0,
                        var followedCount: Int = 0,
                        val followingCount: Int = 0) : EntityInterface {
}
