package com.quanora.home.entity

import com.quanora.common.entity.EntityInterface
import java.io.Serializable

/**
 * A topic as lists show it (a post's first topic, a topic to choose); passed between screens as
 * the "topic" extra.
 */
data class TopicInfo(
        var topicId: String = "",
        var topic: String = "",
        var imageUrl: String = "",
        var readCount: Int = 0,
        var attendCount: Int = 0
) : EntityInterface, Serializable
