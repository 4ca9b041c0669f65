package com.quanora.common.logreport

import android.util.Log

/**
 * Reports errors that the Safe* pages catch instead of crashing.
 */
object LogReport {

    @JvmStatic
    fun e(tag: String, message: String, throwable: Throwable?) {
        Log.e(tag, message, throwable)
    }
}
