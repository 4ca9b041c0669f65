/*
 * Answers network questions from the ConnectivityManager's active network, using the app context
 * when no context is passed.
 */
package com.quanora.common.util

import android.content.Context
import android.net.ConnectivityManager
import com.quanora.common.app.AppContextHolder

/**
 * The device's network state.
 */
object NetworkUtils2 {

    private fun manager(context: Context?) =
            (context ?: AppContextHolder.getContext()).getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    @JvmStatic
    fun isNetworkAvailable(context: Context?): Boolean = manager(context).activeNetworkInfo?.isConnected == true

    /** "wifi", "mobile" or "none". */
    @JvmStatic
    fun getNetworkType(): String {
        val info = manager(null).activeNetworkInfo
        return when {
            // No active network, or one that is not connected, counts as "none".
            info == null || !info.isConnected -> "none"
            // Any connected type other than Wi-Fi, such as ethernet, reports "mobile".
            info.type == ConnectivityManager.TYPE_WIFI -> "wifi"
            else -> "mobile"
        }
    }
}
