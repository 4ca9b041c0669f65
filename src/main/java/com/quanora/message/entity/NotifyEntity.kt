package com.quanora.message.entity

import com.quanora.common.entity.EntityInterface

/**
 * One page of the notify box.
 */
data class NotifyEntity(
        var hasNext: Boolean = false,
        var list: List<Notify> = listOf(),
        var page: Int = 0,
        var pageSize: Int = 0,
        var totalPage: Int = 0
) : EntityInterface

/**
 * A system notice: what it opens depends on msgCode (a web page, a topic, a category or a post).
 */
data class Notify(
        var msgCode: String = "",
        var infoType: String = "",
        var content: String = "",
        var icon: String = "",
        var gmtCreate: Long = 0,
        var jumpUrl: String = "",
        var topicId: String = "",
        var topic: String = "",
        var categoryId: String = "",
        var articleId: String? = null
) : EntityInterface
