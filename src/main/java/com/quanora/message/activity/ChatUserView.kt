package com.quanora.message.activity

/**
 * A chat page: ChatRouterActivity finds an open chat by its type (getManagerReflect2, 0 a user)
 * and its chat id (getEventReflect2, the other user's id).
 */
interface ChatUserView {
    fun getManagerReflect2(): Int

    fun getEventReflect2(): String
}
