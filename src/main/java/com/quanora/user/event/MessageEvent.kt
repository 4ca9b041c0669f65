package com.quanora.user.event

/**
 * [count] unread messages of the kind [type] (MessageCode.Code).
 */
class MessageEvent(val type: String, val count: Int)
