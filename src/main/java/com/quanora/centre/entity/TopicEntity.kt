/*
 * Holds one page of TopicShortResp items with a hasNext flag and mutable page, pageSize and
 * totalPage counters, which default to an empty list or zero.
 */
package com.quanora.centre.entity

import com.quanora.common.entity.EntityInterface

data class TopicEntity(
    val hasNext: Boolean = false,
    val list: List<TopicShortResp> = listOf(),
    var page: Int = 0,
    var pageSize: Int = 0,
    var totalPage: Int = 0
): EntityInterface
