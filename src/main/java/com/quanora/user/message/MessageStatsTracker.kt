package com.quanora.user.message

import com.quanora.common.util.Logger

/**
 * Counts the visits of the message pages: 1..5 the boxes (remind, comment, forward, praise,
 * notify), 6 the letters.
 */
object MessageStatsTracker {

    private val visits = HashMap<Int, Int>()

    fun track(page: Int) {
        visits[page] = (visits[page] ?: 0) + 1
        Logger.log("MessageStats", "page $page visited ${visits[page]} times")
    }
}
