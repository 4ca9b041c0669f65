/*
 * Immutable user summary held in TopicEntity.topicMaster: avatar, nickname, group type and id,
 * each with a default.
 */
package com.quanora.find.topic.entity

import com.quanora.common.entity.EntityInterface

data class TopicMaster(val avatar: String = "",
                       val nickname: String = "",
                       val userGroupType: Int = 0,
                       val userId: Long = 0L) : EntityInterface
