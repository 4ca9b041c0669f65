/*
 * Mutable data class for one topic: counts, watch flags, texts, links, related topics and optional
 * master.
 */
package com.quanora.find.topic.entity

import com.quanora.common.entity.EntityInterface
import java.util.ArrayList

/**
 * Only primary lacks a default; each instance gets its own empty relateTopics list, and
 * topicMaster stays null unless set.
 */
data class TopicEntity(
        var attendCount: Int = 0,
        var readCount: Int = 0,
        var watchCount: Int = 0,
        var gameCount: Int = 0,
        var isWatchMaster: Boolean = false,
        var isWatch: Boolean = false,
        var announcement: String = "",
        var category: String = "",
        var imageUrl: String = "",
        var brief: String = "",
        var topicId: String = "",
        var url: String = "",
        var topic: String = "",
        var relateTopics: ArrayList<RelateTopicId> = ArrayList(),
        var topicMaster: TopicMaster? = null,
        var primary: Int) : EntityInterface
