/*
 * Registers the activity with the default EventBus in onCreate and unregisters it in onDestroy,
 * but only when useEventBus returns true. A subclass must give the same answer both times or
 * registration and unregistration fall out of step. Failures in either call are printed, not
 * thrown.
 */
package com.quanora.common.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import com.quanora.common.util.EventBusHelper
import org.greenrobot.eventbus.EventBus

/**
 * 带有事件订阅的基础Activity
 */
open class BaseEventActivity : AppCompatActivity() {

    /**
     * 销毁时交给EventBusHelper释放的名称列表
     */
    private var nameList: ArrayList<String>? = null

    /**
     * 初始化时是否监听事件
     * @return true 监听 false 不监听
     */
    open fun useEventBus() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (useEventBus()) {
            try {
                EventBus.getDefault().register(this)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.release(nameList)
        if (useEventBus()) {
            try {
                EventBus.getDefault().unregister(this)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    open fun onClick(v: View) {}
}
