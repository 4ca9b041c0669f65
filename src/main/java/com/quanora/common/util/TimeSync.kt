package com.quanora.common.util

/**
 * Server time: the offset between the server's clock (from its Date headers) and this device's.
 */
object TimeSync {

    @Volatile
    private var offset = 0L

    @JvmStatic
    fun updateServerTime(serverTime: Long) {
        offset = serverTime - System.currentTimeMillis()
    }

    @JvmStatic
    fun currentTime(): Long = System.currentTimeMillis() + offset
}
