package com.quanora.user.helper

import android.content.Context
import android.content.SharedPreferences

/**
 * The session of one run of the app: values kept only until the app starts again or is left,
 * such as the post, comment or user a report is about (AccountSession). The splash and the exit
 * clear it; the login stays.
 */
object SessionHelper {
    private const val SESSION_NAME = "session"

    private var preferences: SharedPreferences? = null

    fun init(context: Context) {
        preferences = context.applicationContext.getSharedPreferences(SESSION_NAME, Context.MODE_PRIVATE)
    }

    fun put(key: String, value: String) {
        preferences?.edit()?.putString(key, value)?.apply()
    }

    /**
     * Everything the session holds, empty before init.
     */
    fun values(): Map<String, String> {
        return preferences?.all?.mapValues { it.value.toString() } ?: emptyMap()
    }

    fun clearSession(context: Context) {
        init(context)
        preferences?.edit()?.clear()?.apply()
    }
}
