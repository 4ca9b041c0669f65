/*
 * Holds a related topic's counts, image, title, id, link and watch flag; every property has a
 * default, allowing no-argument construction.
 */
package com.quanora.find.topic.entity

import com.quanora.common.entity.EntityInterface

data class RelateTopicId(
        var attendCount: Int = 0,
        var imageUrl: String = "",
        var isWatch: Boolean = false,
        var readCount: Int = 0,
        var topic: String = "",
        var topicId: String = "",
        var url: String = ""
) : EntityInterface
