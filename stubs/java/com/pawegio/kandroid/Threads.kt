/*
 * Stand-in for kandroid (com.pawegio.kandroid, not served): the thread helpers the app calls,
 * on a background executor and the main looper.
 */
package com.pawegio.kandroid

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
private val background by lazy { Executors.newCachedThreadPool() }

fun runAsync(action: () -> Unit) {
    background.execute(action)
}

fun runOnUiThread(action: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) action() else mainHandler.post(action)
}

fun runDelayed(delayMillis: Long, action: () -> Unit) {
    Handler(Looper.myLooper() ?: Looper.getMainLooper()).postDelayed(action, delayMillis)
}

fun runDelayedOnUiThread(delayMillis: Long, action: () -> Unit) {
    mainHandler.postDelayed(action, delayMillis)
}
