package com.quanora.user.event

/** The other user of a stored conversation changed (nickname, avatar). */
class ChatUserEvent(val data: Data) {
    class Data(val chatId: String, val chatKey: String, val userId: Long, val nickname: String)
}
