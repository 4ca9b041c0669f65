package com.quanora.user.info

/**
 * The message boxes; [type] is the box's name, shown as its title and passed to its page.
 */
enum class MessageType(val type: String) {
    REMIND("@我的"),
    COMMENT("评论"),
    FORWARD("转发"),
    PRAISE("点赞"),
    NOTIFY("通知"),
    LETTER("私信")
}
