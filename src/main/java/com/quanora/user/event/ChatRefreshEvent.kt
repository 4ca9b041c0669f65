package com.quanora.user.event

/**
 * The stored conversations changed: [type] > 0 for that many conversations ([ids] their users,
 * [chatIds] their chats), -1 for all of them; [count] is the unread letters in all.
 */
class ChatRefreshEvent(val type: Int, val count: Int, val ids: List<Long> = emptyList(), val chatIds: List<String> = emptyList())
