package com.quanora.user.event

/** The letters of the conversation [chatId] were read: its unread count is now [count]. */
class UnreadClearedEvent(val chatId: String, val count: Int)
