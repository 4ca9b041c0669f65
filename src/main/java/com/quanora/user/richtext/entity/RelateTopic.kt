/*
 * Holds a topic's text, counters and owner details as one mutable record in which every property
 * has a default.
 */
package com.quanora.user.richtext.entity

import com.quanora.common.entity.EntityInterface

/**
 * relateTopics nests further RelateTopic values, and its empty default ends the chain without
 * nulls.
 */
data class RelateTopic(
    var announcement: String = "",
    var attendCount: Long = 0L,
    var category: String = "",
    var content: String = "",
    var image: String = "",
    var platform: String = "",
    var readCount: Long = 0L,
    var relateTopics: List<RelateTopic> = listOf(),
    var shortDesc: String = "",
    var topic: String = "",
    var topicCreator: Long = 0L,
    var topicId: String = "",
    var topicMaster: TopicMaster = TopicMaster(),
    var topicMasterUserId: Long = 0L,
    var url: String = "",
    var watchCount: Long = 0L
) : EntityInterface
