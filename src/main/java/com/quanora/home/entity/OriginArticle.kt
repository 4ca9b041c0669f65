/*
 * Article data with author, text, media and tags; every field is nullable but defaults to a
 * non-null value, so readers must still handle null.
 */
package com.quanora.home.entity

import com.quanora.common.entity.EntityInterface

data class OriginArticle(
    var articleId: String? = "",
    var author: Author? = Author(),
    var authorName: String? = "",
    var content: String? = "",
    var cover: String? = "",
    var images: List<Image>? = emptyList(),
    var isRich: Boolean? = false,
    var showType: Int? = 0,
    var summary: String? = "",
    var tags: List<Tag>? = emptyList(),
    var title: String? = "",
    var contentUrl: String? = "",
    var video: String? = ""
) : EntityInterface
