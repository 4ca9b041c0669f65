/*
 * Each manager keeps the last toast it showed and cancels it before making the next; the extension
 * functions at the end only forward to show.
 */
package com.quanora.common.base.manager

import android.app.Activity
import android.content.Context
import android.support.annotation.StringRes
import android.support.v4.app.Fragment
import android.widget.Toast

/**
 * Shows short toasts for a page; one toast at a time, a new one replaces the last.
 */
class ToastManager private constructor(private val contextProvider: () -> Context?) {

    constructor(activity: Activity) : this({ activity })

    /**
     * A fragment that is not attached has no context, so show then does nothing.
     */
    constructor(fragment: Fragment) : this({ fragment.context })

    private var toast: Toast? = null

    fun show(message: String?) {
        val context = contextProvider() ?: return
        if (message.isNullOrEmpty()) {
            return
        }
        toast?.cancel()
        // Built on the application context, so the toast does not hold on to the activity.
        toast = Toast.makeText(context.applicationContext, message, Toast.LENGTH_SHORT).apply { show() }
    }

    fun show(@StringRes resId: Int) {
        show(contextProvider()?.getString(resId))
    }
}

fun ToastManager.showToast(message: String?) = show(message)

fun ToastManager.showToast(@StringRes resId: Int) = show(resId)
