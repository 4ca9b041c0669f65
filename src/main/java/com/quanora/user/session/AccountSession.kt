package com.quanora.user.session

import android.app.Application
import com.quanora.user.helper.SessionHelper
import com.quanora.user.login.report.ReportActivity

/**
 * What a report is about, kept in the session: init starts a new one, put adds the ids of the
 * post, comment or user, and save opens the report screen that sends them with the chosen reason
 * (with nothing put, it is sent as feedback).
 */
object AccountSession {

    fun init(application: Application) {
        SessionHelper.clearSession(application)
    }

    fun put(key: String, value: Any) {
        SessionHelper.put(key, value.toString())
    }

    fun save() {
        ReportActivity.navigate()
    }
}
