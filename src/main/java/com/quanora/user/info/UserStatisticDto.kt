/*
 * Carries a user's aggregate counters, each defaulting to zero so that absent values read as 0.
 */
package com.quanora.user.info

import com.quanora.common.entity.EntityInterface

/**
 * Only followedCount is a var and can change in place; the other counters need copy to change.
 */
data class UserStatisticDto(val attendTopicCount: Int = 0,
                            var followedCount: Int = 0,
                            val followingCount: Int = 0,
                            val collectedCount: Int = 0,
                            val commentCount: Int = 0,
                            val commentedCount: Int = 0,
                            val forwardedCount: Int = 0,
                            val likedCount: Int = 0,
                            val sendContentCount: Int = 0,
                            val gameCount: Int = 0) : EntityInterface {
}
