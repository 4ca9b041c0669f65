/*
 * Mutable data class implementing EntityInterface that holds one topic's details, nesting
 * TopicMaster, PrimaryTopic, DataMap, ChildrenTopics and an optional GameResp.
 */
package com.quanora.find.entity

import com.quanora.common.entity.EntityInterface

/**
 * Every property has a default, so no-argument construction works; only gameResp may be null.
 */
data class TopicDetailsEntity(
    var announcement: String = "",
    var attendCount: Int = 0,
    var brief: String = "",
    var categoryValue: DataMap = DataMap(),
    var childrenTopics: ArrayList<ChildrenTopics> = ArrayList(),
    var gameResp: GameResp? = null,
    var imageUrl: String = "",
    var isWatch: Boolean = false,
    var isWatchMaster: Boolean = false,
    var platform: String = "",
    var primary: Int = 0,
    var primaryTopic: PrimaryTopic = PrimaryTopic(),
    var readCount: Int = 0,
    var topic: String = "",
    var topicId: String = "",
    var topicMaster: TopicMaster = TopicMaster(),
    var topicMasterUserId: Int = 0,
    var url: String = "",
    var watchCount: Int = 0
) : EntityInterface
