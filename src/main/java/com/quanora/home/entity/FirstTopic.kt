/*
 * Topic text, image and url with read and attend counts; topicId is a String, and every field
 * defaults.
 */
package com.quanora.home.entity

import com.quanora.common.entity.EntityInterface

data class FirstTopic(
        val attendCount: Int = 0,
        val content: String = "",
        val image: String = "",
        val readCount: Int = 0,
        val topic: String = "",
        val topicId: String = "",
        val url: String = ""
) : EntityInterface
