package com.quanora.user.message

/**
 * The msgCode of a box's messages: what happened, which tells what a tap opens.
 */
object MessageCode {
    fun forward() = "FORWARD"
    fun articleMention() = "ARTICLE_AT"
    fun articleComment() = "ARTICLE_COMMENT"
    fun articleReply() = "ARTICLE_REPLY"
    fun commentReply() = "COMMENT_REPLY"
    fun commentMention() = "COMMENT_AT"
    fun replyMention() = "REPLY_AT"
    fun commentPraise() = "COMMENT_PRAISE"
    fun replyPraise() = "REPLY_PRAISE"
    fun articleNotice() = "ARTICLE_NOTICE"
    fun webNotice() = "WEB_NOTICE"
    fun linkNotice() = "LINK_NOTICE"
    fun topicNotice() = "TOPIC_NOTICE"
    fun categoryNotice() = "CATEGORY_NOTICE"

    /** Notices about the user's own activity (liked, replied, followed, mentioned, quoted), shown with a detail line. */
    object Code {
        fun likeCode() = "LIKE"
        fun replyCode() = "REPLY"
        fun followCode() = "FOLLOW"
        fun mentionCode() = "MENTION"
        fun quoteCode() = "QUOTE"

        /** The kinds of unread messages (MessageEvent.type), by box. */
        val notifyCode = "NOTICE"
        val forwardCode = MessageCode.forward()
        val remindCode1 = MessageCode.articleMention()
        val remindCode2 = MessageCode.commentMention()
        val remindCode3 = MessageCode.replyMention()
        val commentCode1 = MessageCode.articleComment()
        val commentCode2 = MessageCode.commentReply()
        val praiseCode1 = "ARTICLE_PRAISE"
        val praiseCode2 = MessageCode.commentPraise()
        val praiseCode3 = MessageCode.replyPraise()
    }
}
