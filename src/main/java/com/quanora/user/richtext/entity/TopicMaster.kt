/*
 * A topic master's profile fields, all defaulted so TopicMaster() builds with no arguments.
 */
package com.quanora.user.richtext.entity

import com.quanora.common.entity.EntityInterface

data class TopicMaster(
        var avatar: String = "",
        var nickname: String = "",
        var userGroupType: Long = 0,
        var userId: Long = 0
) : EntityInterface
