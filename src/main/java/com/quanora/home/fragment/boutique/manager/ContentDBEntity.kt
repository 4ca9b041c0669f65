/*
 * Holds one article record as a mutable map of property names to values, with every typed property
 * reading and writing that map through Kotlin's map delegation. The primary constructor wraps a
 * map supplied by the caller. The two secondary constructors start from an empty HashMap and fill
 * every key except _id, either with empty strings and zeros or with the given arguments.
 * Implementing EntityInterface lets the record be passed wherever that interface is expected, and
 * the map stays reachable through the map property.
 */
package com.quanora.home.fragment.boutique.manager

import com.quanora.common.entity.EntityInterface
import java.util.HashMap

/**
 * The map passed here is kept as given, not copied, so property writes change the caller's map and
 * changes the caller makes to it show up in the properties.
 */
class ContentDBEntity(val map: MutableMap<String, Any?>):EntityInterface{

    /**
     * Puts every key except _id into the map, so reading any of those properties returns a value
     * instead of failing on a missing key. String fields start as "" and Long fields start as 0L,
     * so articleId reads "" and likeCount reads 0.
     */
    constructor(): this(HashMap()){
        articleId = ""
        title  = ""

        content = ""
        author = ""
        publishTime = 0L
        firstTopic = ""
        tags = ""
        topicIds = ""
        showType = 0L
        fromTopic = ""
        articleHeader = ""
        isWatchAuthor = 0L
        isCommentable = 0L
        isLikable = 0L
        isLiked = 0L
        commentCount = 0L
        likeCount = 0L
        readCount = 0L
        shareCount = 0L
        forwardedCount = 0L
        srcArticleId = ""
        originArticle = ""
        commentUsers = ""
        commentInfos = ""
        likeUsers = ""
        forwardeds = ""
        isRich = 0L
        cover = ""
        video = ""
        summary = ""
        images = ""
        sourceUrl = ""
        sourcePlatform = ""
        weight = 0L
        isTop = 0L
        isEssential = 0L
        noteSource = 0L
        originalAuthorName = ""
        isAllAttention = 0L
    }

    /**
     * Takes one argument per property except _id and stores each one under the key named after it.
     * The arguments are non-null, so a record built this way holds no nulls until a setter assigns
     * one.
     */
    constructor(articleId: String,
                title: String,
                content: String,
                author: String,
                publishTime: Long,
                firstTopic: String,
                tags: String,
                topicIds: String,
                showType: Long,
                fromTopic: String,
                articleHeader: String,
                isWatchAuthor: Long,
                isCommentable: Long,
                isLikable: Long,
                isLiked: Long,
                commentCount: Long,
                likeCount: Long,
                readCount: Long,
                shareCount: Long,
                forwardedCount: Long,
                srcArticleId: String,
                originArticle: String,
                commentUsers: String,
                commentInfos: String,
                likeUsers: String,
                forwardeds: String,
                isRich: Long,
                cover: String,
                video: String,
                summary: String,
                images: String,
                sourceUrl: String,
                sourcePlatform: String,
                weight: Long,
                isTop: Long,
                isEssential: Long,
                noteSource: Long,
                originalAuthorName: String,
                isAllAttention: Long) : this(HashMap()){
        this.articleId = articleId
        this.title = title

        this.content = content
        this.author = author
        this.publishTime = publishTime
        this.firstTopic = firstTopic
        this.tags = tags
        this.topicIds = topicIds
        this.showType = showType
        this.fromTopic = fromTopic
        this.articleHeader = articleHeader
        this.isWatchAuthor = isWatchAuthor
        this.isCommentable = isCommentable
        this.isLikable = isLikable
        this.isLiked = isLiked
        this.commentCount = commentCount
        this.likeCount = likeCount
        this.readCount = readCount
        this.shareCount = shareCount
        this.forwardedCount = forwardedCount
        this.srcArticleId = srcArticleId
        this.originArticle = originArticle
        this.commentUsers = commentUsers
        this.commentInfos = commentInfos
        this.likeUsers = likeUsers
        this.forwardeds = forwardeds
        this.isRich = isRich
        this.cover = cover
        this.video = video
        this.summary = summary
        this.images = images
        this.sourceUrl = sourceUrl
        this.sourcePlatform = sourcePlatform
        this.weight = weight
        this.isTop = isTop
        this.isEssential = isEssential
        this.noteSource = noteSource
        this.originalAuthorName = originalAuthorName
        this.isAllAttention = isAllAttention
    }

    /**
     * Neither secondary constructor writes this key, so reading _id on such a record throws
     * NoSuchElementException until a value is assigned. Assigning null stores the key with a null
     * value, and after that the read returns null.
     */
    var _id: Long? by map
    /**
     * Each delegated property uses its own name as the map key, so renaming a property changes the
     * key it reads and writes in map.
     */
    var articleId: String? by map
    var title: String? by map

    var content: String? by map
    var author: String? by map
    /**
     * The Long? properties do not convert what the map holds. If the supplied map stores an Int
     * under one of these keys, reading the property fails with a ClassCastException at the point
     * of use.
     */
    var publishTime: Long? by map
    var firstTopic: String? by map
    var tags: String? by map
    var topicIds: String? by map
    var showType: Long? by map
    var fromTopic: String? by map
    var articleHeader: String? by map
    var isWatchAuthor: Long? by map
    var isCommentable: Long? by map
    var isLikable: Long? by map
    var isLiked: Long? by map
    var commentCount: Long? by map
    var likeCount: Long? by map
    var readCount: Long? by map
    var shareCount: Long? by map
    var forwardedCount: Long? by map
    var srcArticleId: String? by map
    var originArticle: String? by map
    var commentUsers: String? by map
    var commentInfos: String? by map
    var likeUsers: String? by map
    var forwardeds: String? by map
    var isRich: Long? by map
    var cover: String? by map
    var video: String? by map
    var summary: String? by map
    var images: String? by map
    var sourceUrl: String? by map
    var sourcePlatform: String? by map
    var weight: Long? by map
    var isTop: Long? by map
    var isEssential: Long? by map
    var noteSource: Long? by map
    var originalAuthorName: String? by map
    /**
     * Setting any of these properties to null keeps its key in the map with a null value rather
     * than removing the key.
     */
    var isAllAttention: Long? by map

}
