/*
 * Holds one comment with its embedded Author, content, timestamps and image URLs; only likeCount,
 * replyCount, isLiked and floor are var, so those alone can change after construction.
 */
package com.quanora.home.entity

import com.quanora.common.entity.EntityInterface

/**
 * floor defaults to -1 rather than 0, so an unset floor can be told apart from a floor of 0.
 */
data class Comment(
        val articleId: String = "",
        val author: Author = Author(),
        val commentId: String = "",
        val content: String = "",
        val gmtCreate: Long = 0,
        val gmtModified: Long = 0,
        val isRich: Boolean = false,
        var likeCount: Int = 0,
        val parentId: String = "",
        var replyCount: Int = 0,
        val status: Int = 0,
        val statusMsg: String = "",
        val summary: String = "",
        val title: String = "",
        val userId: Long= 0,
        val imageUrls: List<String> = listOf(),
        val isWatchAuthor: Boolean = false,
        var isLiked: Boolean = false,
        var floor: Int = -1//楼层
) : EntityInterface
