/*
 * Holds one notification item: who acted, its text, creation time and the original article it
 * refers to.
 */
package com.quanora.message.entity

import com.quanora.common.entity.EntityInterface

/**
 * ascIndex defaults to -1 and gmtCreate to 0. Nested objects default to empty instances, never
 * null.
 */
data class Message(
        var articleId: String = "",
        var ascIndex: Int = -1,
        var firstLevelCommentId: String = "",
        var forwardedArticleId: String = "",
        var gmtCreate: Long = 0,
        var infoContent: String = "",
        var msgCode: String = "",
        var operator: Operator = Operator(),
        var originArticleMessage: OriginArticleMessage = OriginArticleMessage()
) : EntityInterface
