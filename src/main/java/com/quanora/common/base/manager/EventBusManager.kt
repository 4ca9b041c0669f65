package com.quanora.common.base.manager

import org.greenrobot.eventbus.EventBus

/**
 * Sends a page's events on the default EventBus.
 */
class EventBusManager {

    fun sendEvent(event: Any) {
        EventBus.getDefault().post(event)
    }
}
