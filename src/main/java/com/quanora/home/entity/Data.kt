package com.quanora.home.entity

import com.quanora.common.entity.EntityInterface

/**
 * One post of a feed (the list form of [DetailEntity], see DetailEntity.convertToData).
 */
data class Data(
        var articleId: String = "",
        var title: String = "",
        var content: String = "",
        var author: BaseUserInfo = BaseUserInfo(),
        var publishTime: Long = 0L,
        var fromTopic: String = "",
        var tags: MutableList<Tag> = mutableListOf(),
        var topicIds: List<String> = listOf(),
        var showType: Int = 0,
        var firstTopic: TopicInfo = TopicInfo(),
        var articleHeaderResp: ArticleHeader = ArticleHeader(),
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
        var originArticle: OriginArticle = OriginArticle(),
        var commentUsers: List<BaseUserInfo> = listOf(),
        var commentInfos: List<CommentInfo> = listOf(),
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
        var isAllAttention: Boolean = false
) : EntityInterface
