/*
 * Holds one ranked topic's counters, position, image and identifiers, with every property
 * defaulting to zero or an empty string.
 */
package com.quanora.find.topic.entity

import com.quanora.common.entity.EntityInterface

data class TopicRankingEntity(
    var attendCount :   Int = 0,
    var hotLevel    :   Int = 0,
    var imageUrl    :   String = "",
    var ranking     :   Int = 0,
    var readCount   :   Int = 0,
    var topic       :   String = "",
    var topicId     :   String = "",
    var primary     :   Int = 0,
    var gameCount   :   Int = 0
) : EntityInterface
