/*
 * A page of Item2 articles with paging counters, all defaulting to false, zero or empty.
 */
package com.quanora.find.knowledge.entity

import com.quanora.common.entity.EntityInterface

data class KnowledgeEntity(
        var hasNext: Boolean = false,
        var list: List<Item2> = emptyList(),
        var page: Int = 0,
        var pageSize: Int = 0,
        var totalPage: Int = 0
): EntityInterface
