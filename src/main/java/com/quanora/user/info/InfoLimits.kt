package com.quanora.user.info

import java.util.concurrent.ConcurrentHashMap

/**
 * The unread count of each message box, by MessageType.type.
 */
object InfoLimits {

    private val counts = ConcurrentHashMap<String, Int>()

    /** [add]: [count] new messages come on top of the unread ones, else [count] is the unread total. */
    fun update(type: MessageType, count: Int, add: Boolean) {
        counts[type.type] = if (add) count(type) + count else count
    }

    /** The box [type] has been read. */
    fun record(type: String) {
        counts.remove(type)
    }

    fun count(type: MessageType): Int = counts[type.type] ?: 0
}
