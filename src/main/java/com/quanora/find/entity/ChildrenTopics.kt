/*
 * Holds one child topic with its counts, image, watch flag, id and links, each defaulted so an
 * empty instance works.
 */
package com.quanora.find.entity

import com.quanora.common.entity.EntityInterface

data class ChildrenTopics(
        var attendCount: Int = 0,
        var imageUrl: String = "",
        var isWatch: Boolean = false,
        var primary: Int = 0,
        var readCount: Int = 0,
        var topic: String = "",
        var topicId: String = "",
        var url: String = ""
) : EntityInterface
