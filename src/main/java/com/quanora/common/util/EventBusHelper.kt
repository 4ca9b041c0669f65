package com.quanora.common.util

import org.greenrobot.eventbus.EventBus

/**
 * Drops the sticky events a page leaves behind, named by their event class.
 */
object EventBusHelper {

    @JvmStatic
    fun release(eventClassNames: List<String>?) {
        eventClassNames?.forEach { name ->
            try {
                EventBus.getDefault().removeStickyEvent(Class.forName(name))
            } catch (e: ClassNotFoundException) {
                e.printStackTrace()
            }
        }
    }
}
