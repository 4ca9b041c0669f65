/*
 * One page of Message items plus its paging counters.
 */
package com.quanora.message.entity

import com.quanora.common.entity.EntityInterface

/**
 * hasNext defaults to false, so an empty default reads as the last page.
 */
data class MessageEntity(
        var hasNext: Boolean = false,
        var list: List<Message> = listOf(),
        var page: Int = 0,
        var pageSize: Int = 0,
        var totalPage: Int = 0
) : EntityInterface
