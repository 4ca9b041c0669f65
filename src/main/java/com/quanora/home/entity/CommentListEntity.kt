/*
 * Holds one page of Comment items with paging counts; every field has a default.
 */
package com.quanora.home.entity

import com.quanora.common.entity.EntityInterface

data class CommentListEntity(
        val hasNext: Boolean = false,
        val list: List<Comment> = emptyList(),
        val page: Int = 0,
        val pageSize: Int = 0,
        val totalPage: Int = 0
) : EntityInterface
