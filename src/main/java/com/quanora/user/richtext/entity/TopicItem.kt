/*
 * Holds one topic's data in a mutable data class whose properties all have defaults, so
 * TopicItem() needs no arguments and fields can be filled in later.
 */
package com.quanora.user.richtext.entity

import com.quanora.common.entity.EntityInterface

/**
 * topicMaster defaults to an empty TopicMaster and relateTopics to an empty list, so neither
 * starts out null.
 */
data class TopicItem(
        var announcement: String = "",
        var attendCount: Int = 0,
        var category: String = "",
        var content: String = "",
        var followed: Boolean = false,
        var imageUrl: String = "",
        var platform: String = "",
        var primary: Int = 0,
        var readCount: Int = 0,
        var relateTopics: List<RelateTopic> = listOf(),
        var shortDesc: String = "",
        var topic: String = "",
        var topicCreator: Long = 0,
        var topicId: String = "",
        var topicMaster: TopicMaster = TopicMaster(),
        var topicMasterUserId: Long = 0,
        var url: String = "",
        var watchCount: Long = 0,
        var gameCount: Int = 0
) : EntityInterface
