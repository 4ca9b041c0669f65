package com.quanora.common.base.reflect

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Registers a page on the default EventBus when it, or a class it extends, has a @Subscribe
 * method, and unregisters it again.
 */
class EventBusReflect(private val host: Any) {

    private fun hasSubscribers(): Boolean {
        var type: Class<*>? = host.javaClass
        while (type != null && type != Any::class.java) {
            if (type.declaredMethods.any { it.isAnnotationPresent(Subscribe::class.java) }) {
                return true
            }
            type = type.superclass
        }
        return false
    }

    fun register() {
        val bus = EventBus.getDefault()
        if (!bus.isRegistered(host) && hasSubscribers()) {
            bus.register(host)
        }
    }

    fun unregister() {
        val bus = EventBus.getDefault()
        if (bus.isRegistered(host)) {
            bus.unregister(host)
        }
    }

    fun onCreate() = register()

    fun onDestroy() = unregister()
}
