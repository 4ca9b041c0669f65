package com.quanora.user.session

import android.app.Application
import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.quanora.user.R

/**
 * 用户反馈/举报会话: init with the application, put what the report is about, then save it or
 * open the report screen with it.
 */
object AccountSession {

    private const val PREF_NAME = "account_session"

    private var application: Application? = null

    private val params = linkedMapOf<String, Any?>()

    /** Starts a new session: what an earlier report put is dropped. */
    fun init(application: Application) {
        this.application = application
        params.clear()
    }

    fun put(key: String, value: Any?) {
        params[key] = value
    }

    /**
     * Keeps the collected values in the session's preferences; they stay collected.
     */
    fun save() {
        val app = application ?: return
        val editor = app.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
        params.forEach { (key, value) -> editor.putString(key, value?.toString()) }
        editor.apply()
    }

    /**
     * Opens the report screen with the collected values as string extras, then starts a new
     * session.
     */
    fun openFeedback() {
        val postcard = ARouter.getInstance().build("/user/report_activity")
                .withTransition(R.anim.activity_in, R.anim.activity_out)
        params.forEach { (key, value) -> postcard.withString(key, value?.toString()) }
        params.clear()
        postcard.navigation(application)
    }
}
