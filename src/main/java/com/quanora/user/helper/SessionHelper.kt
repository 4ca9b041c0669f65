package com.quanora.user.helper

import android.content.Context

/**
 * The session of one run of the app: what AccountSession saved about a report under way. The
 * splash and the exit clear it; the login stays.
 */
object SessionHelper {
    /** The preferences AccountSession.save() writes. */
    private const val SESSION_NAME = "account_session"

    private var context: Context? = null

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    fun clearSession(context: Context) {
        (this.context ?: context.applicationContext).getSharedPreferences(SESSION_NAME, Context.MODE_PRIVATE).edit().clear().apply()
    }
}
