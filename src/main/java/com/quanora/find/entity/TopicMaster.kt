/*
 * Mutable data class implementing EntityInterface, used as the type of
 * TopicDetailsEntity.topicMaster.
 */
package com.quanora.find.entity

import com.quanora.common.entity.EntityInterface

/**
 * Every property has a default, so TopicDetailsEntity can build one as its default value.
 */
data class TopicMaster(
    var appUserType: Int = 0,
    var avatar: String = "",
    var nickname: String = "",
    var userGroupInfoDtos: List<UserGroupInfoDto> = listOf(),
    var userGroupType: Int = 0,
    var userId: Long = 0L,
    var weight: Int = 0
) : EntityInterface
