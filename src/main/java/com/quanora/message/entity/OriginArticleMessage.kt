package com.quanora.message.entity

import com.quanora.common.entity.EntityInterface

/** The post a box message is about: its author, summary and first picture. */
data class OriginArticleMessage(
        var nickname: String = "",
        var summary: String = "",
        var imageUrl: String = ""
) : EntityInterface
