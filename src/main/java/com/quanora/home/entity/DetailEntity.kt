/*
 * Holds the detail fields of one article and turns them into a Data object, field by field.
 * convertToData is the only path from this entity to Data. It copies each property inside its own
 * null-guarded let block. The first-topic step runs after the tags are copied, so it overrides
 * them. The two string helpers read this entity's own tags and topicIds rather than the converted
 * Data.
 */
package com.quanora.home.entity

import com.quanora.common.entity.EntityInterface

/**
 * As a data class, equals, hashCode, toString and copy cover every constructor property. Every
 * property is a mutable var with a default, so an instance can be built with no arguments and
 * filled in afterwards.
 */
data class DetailEntity(
        var articleId: String = "",
        var title: String = "",
        var content: String = "",
        var author: BaseUserInfo = BaseUserInfo(),
        var publishTime: Long = 0L,
        var fromTopic: String = "",
        var tags: MutableList<com.quanora.home.entity.Tag> = mutableListOf(),
        var topicIds: List<String> = listOf(),
        var showType: Int = 0,
        var firstTopic: com.quanora.home.entity.TopicInfo = com.quanora.home.entity.TopicInfo(),
        var articleHeaderResp: com.quanora.home.entity.ArticleHeader = com.quanora.home.entity.ArticleHeader(),
        var isWatchAuthor: Boolean = false,
        var isCommentable: Boolean = false,
        var isLikable: Boolean = false,
        var isLiked: Boolean = false,
        var commentCount: Int = 0,
        var forwardedCount: Int = 0,
        var likeCount: Int = 0,
        var readCount: Int = 0,
        var shareCount: Int = 0,
        var srcArticleId: String = "",
        var originArticle: com.quanora.home.entity.OriginArticle = com.quanora.home.entity.OriginArticle(),
        var commentUsers: List<BaseUserInfo> = listOf(),
        var commentInfos: List<com.quanora.home.entity.CommentInfo> = listOf(),
        var likeUsers: List<BaseUserInfo> = listOf(),
        var forwardeds: List<BaseUserInfo> = listOf(),
        var isRich: Boolean = false,
        var cover: String = "",
        var video: String = "",
        var summary: String = "",
        var images: List<Image> = listOf(),
        var sourceUrl: String = "",
        var sourcePlatform: String = "",
        var weight: Int = 0,
        var isTop: Boolean = false,
        var isEssential: Boolean = false,
        var noteSource: Boolean = false,
        var originalAuthorName: String = "",
        var isAllAttention: Boolean = false,
        var contentUrl: String = "",
        var shareUrl: String = ""
) : EntityInterface {

    // Builds a new Data and assigns it one field at a time. Each ?.let block skips its field only
    // when that field holds null. Lists and objects are assigned by reference, so the Data shares
    // them with this entity. contentUrl and shareUrl are not copied.
    fun convertToData(): Data {
        val data = Data()
        articleId?.let {
            data.articleId = it
        }
        title?.let {
            data.title = it
        }
        content?.let {
            data.content = it
        }
        author?.let {
            data.author = it
        }
        publishTime?.let {
            data.publishTime = publishTime!!
        }
        tags?.let {
            data.tags = it
        }
        // the first topic replaces the tag list with a single tag
        firstTopic?.let {
            data.firstTopic = firstTopic!!
            // Runs whenever firstTopic is non-null, which includes the default TopicInfo(). When
            // it runs, the tags assigned earlier are thrown away. For example, a topic of "news"
            // leaves Data with the single tag Tag("news", "news", 0).
            data.tags = mutableListOf(com.quanora.home.entity.Tag(data.firstTopic.topic, data.firstTopic.topic, 0))
        }
        topicIds?.let {
            data.topicIds = it
        }
        showType?.let {
            data.showType = showType!!
        }
        fromTopic?.let {
            data.fromTopic = it
        }
        articleHeaderResp?.let {
            data.articleHeaderResp = it
        }
        isWatchAuthor?.let {
            data.isWatchAuthor = isWatchAuthor!!
        }
        isCommentable?.let {
            data.isCommentable = isCommentable!!
        }
        isLikable?.let {
            data.isLikable = isLikable!!
        }
        isLiked?.let {
            data.isLiked = isLiked!!
        }
        commentCount?.let {
            data.commentCount = commentCount!!
        }
        likeCount?.let {
            data.likeCount = likeCount!!
        }
        readCount?.let {
            data.readCount = readCount!!
        }
        shareCount?.let {
            data.shareCount = shareCount!!
        }
        forwardedCount?.let {
            data.forwardedCount = forwardedCount!!
        }
        srcArticleId?.let {
            data.srcArticleId = it
        }
        originArticle?.let {
            data.originArticle = it
        }
        commentUsers?.let {
            data.commentUsers = it
        }
        commentInfos?.let {
            data.commentInfos = it
        }
        likeUsers?.let {
            data.likeUsers = it
        }
        forwardeds?.let {
            data.forwardeds = it
        }
        isRich?.let {
            data.isRich = isRich!!
        }
        cover?.let {
            data.cover = it
        }
        video?.let {
            data.video = it
        }
        summary?.let {
            data.summary = it
        }
        // Unlike the blocks around it, this one is written on a single line, but it behaves the
        // same way.
        images?.let { data.images = it }
        sourceUrl?.let {
            data.sourceUrl = it
        }
        sourcePlatform?.let {
            data.sourcePlatform = it
        }
        weight?.let {
            data.weight = weight!!
        }
        isTop?.let {
            data.isTop = it!!
        }
        isEssential?.let {
            data.isEssential = it!!
        }
        noteSource?.let {
            data.noteSource = noteSource!!
        }
        originalAuthorName?.let {
            data.originalAuthorName = it
        }
        isAllAttention?.let {
            data.isAllAttention = isAllAttention!!
        }

        return data
    }

    // Returns null when images is empty. Otherwise it returns the element at index 0 without
    // copying it.
    fun getFirstImage(): Image? {
        if (images.isNullOrEmpty()) return null
        return images!![0]
    }

    // Joins the tag ids with commas and leaves no trailing separator. For example, ids a, b, c
    // give "a,b,c". An empty list gives "". This reads this entity's tags, not the single-tag list
    // that convertToData may put on Data.
    fun getTagStr(): String {
        var tagStr = ""
        if (tags.isNullOrEmpty()) return tagStr
        for (tag in tags!!) {
            // The comma is left out only while the result so far is empty. So if the first id is
            // an empty string, the second id is also added without a leading comma.
            tagStr += if (tagStr.isEmpty()) tag.id else "," + tag.id
        }
        return tagStr
    }

    // Works the same way as getTagStr, but over topicIds. For example, ids 3 and 7 give "3,7", and
    // an empty list gives "".
    fun geTopicsStr(): String {
        var topics = ""
        if (topicIds.isNullOrEmpty()) return topics
        for (topicId in topicIds!!) {
            topics += if (topics.isEmpty()) topicId else "," + topicId
        }
        return topics
    }
}
