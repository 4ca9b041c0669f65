package com.quanora.user

import android.app.Activity
import android.os.Looper
import android.support.v4.app.Fragment
import com.quanora.common.storage.SpHelper
import org.greenrobot.eventbus.EventBus
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.ApiServer

/**
 * The stand-in server on a free port, with the app's settings pointing at it. ARouter keeps the
 * Application of its first init, and each test has a new one: the router is pointed at this one.
 * The screens of earlier tests are never destroyed: they leave the event bus, as at a new start
 * of the app, so that they take none of this test's events.
 */
fun startServer(): ApiServer {
    val bus = EventBus.getDefault()
    val subscribers = EventBus::class.java.getDeclaredField("typesBySubscriber")
            .apply { isAccessible = true }.get(bus) as Map<*, *>
    subscribers.keys.filter {
        val app = (it as? Activity ?: (it as? Fragment)?.activity)?.application
        app != null && app !== RuntimeEnvironment.getApplication()
    }.forEach { bus.unregister(it) }
    Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, RuntimeEnvironment.getApplication())
    return ApiServer.start(0).also {
        SpHelper.putInt("select_env", 3)
        SpHelper.putString("custom_host", it.baseUrl())
    }
}

/** How long a test waits for a state at most: as long as the app waits for an answer. */
const val ANSWER_WAIT_MS = 20000L

/**
 * Runs the main looper until [done] holds (answers from the server arrive on other threads), at
 * most [timeoutMs]: a busy machine is slow, not wrong.
 */
fun idleUntil(timeoutMs: Long = ANSWER_WAIT_MS, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    shadowOf(Looper.getMainLooper()).idle()
}
