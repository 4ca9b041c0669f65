/*
 * Holds one comment's data, its author, counts, images and status, where only the like count,
 * reply count, isWatchAuthor and isLiked can change after construction.
 */
package com.quanora.home.entity

import com.quanora.common.entity.EntityInterface

/**
 * Every property has a default, so the class can be built with no arguments; equality and copy()
 * cover all twenty properties, including the four var ones.
 */
data class CommentDetailEntity(
    val articleId: String = "",
    val author: Author = Author(),
    val commentId: String = "",
    val content: String = "",
    val gmtCreate: Long = 0L,
    val gmtModified: Long = 0L,
    val isRich: Boolean = false,
    var likeCount: Int = 0,
    val parentId: String = "",
    var replyCount: Int = 0,
    val imageUrls: List<String> = emptyList(),
    val status: Int = 0,
    val statusMsg: String = "",
    val summary: String = "",
    val title: String = "",
    var isWatchAuthor:Boolean = false,
    val userId: Long = 0L,
    var isLiked:Boolean = false,
    val forwardedCount:Int = 0,
    val contentUrl:String = ""
) : EntityInterface
