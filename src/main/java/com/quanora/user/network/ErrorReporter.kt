package com.quanora.user.network

import com.quanora.common.util.Logger

/**
 * Where the list loaders report a failed request: its code and message go to the log.
 */
object ErrorReporter {

    fun handle(code: Int, msg: String) {
        Logger.log("ErrorReporter", "request failed: $code $msg")
    }
}
