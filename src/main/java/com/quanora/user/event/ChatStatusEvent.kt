package com.quanora.user.event

/** A stored conversation changed (its last letter or unread count); chat id "-1" for all. */
class ChatStatusEvent(val data: Data) {
    class Data(val chatId: String)
}
