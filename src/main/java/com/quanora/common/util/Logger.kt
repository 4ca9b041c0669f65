/*
 * Writes messages to the Android log at debug level.
 */
package com.quanora.common.util

import android.util.Log

/**
 * Debug logging.
 */
object Logger {

    @JvmStatic
    fun log(tag: String, message: String) {
        Log.d(tag, message)
    }
}
