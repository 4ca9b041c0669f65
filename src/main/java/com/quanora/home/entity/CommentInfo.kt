package com.quanora.home.entity

import com.quanora.common.entity.EntityInterface

/**
 * A comment shown under a post in a list: its id, author and text.
 */
data class CommentInfo(
        val commentId: String = "",
        val author: Author = Author(),
        val content: String = ""
) : EntityInterface
