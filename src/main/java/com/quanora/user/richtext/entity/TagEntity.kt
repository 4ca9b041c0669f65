/*
 * Holds one page of TagItem results with page number, size, total pages and a next-page flag.
 */
package com.quanora.user.richtext.entity

import com.quanora.common.entity.EntityInterface

data class TagEntity(
        var page: Int = 0,
        var pageSize: Int = 0,
        var hasNext: Boolean = false,
        var totalPage: Int = 0,
        var list: List<TagItem> = emptyList()
) : EntityInterface
