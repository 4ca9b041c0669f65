package com.quanora.common.app

import android.app.Application
import android.content.Context
import android.content.Intent

/**
 * Holds the Application for code that has no Context of its own. The Application sets it first
 * thing in onCreate.
 */
object AppContextHolder {

    private var application: Application? = null

    @JvmStatic
    fun init(app: Application) {
        application = app
    }

    @JvmStatic
    fun getInstance(): AppContextHolder = this

    @JvmStatic
    fun getApp(): Application = application ?: throw IllegalStateException("AppContextHolder is not initialised")

    @JvmStatic
    fun getApplication(): Application = getApp()

    @JvmStatic
    fun getContext(): Context = getApp()

    @JvmStatic
    fun getAppContext(): Context = getApp()

    /** The screen adaptation works on the whole application. */
    @JvmStatic
    fun getAdaptConfig(): Application = getApp()

    /** An invite code the app was opened with, until the register screen has used it. */
    var inviteCode: String? = null

    /** Drops what is held for the pages to come (the invite code); the Application stays. */
    fun clear() {
        inviteCode = null
    }

    /** Starts the app anew from its launcher page, closing every page open now. */
    @JvmStatic
    fun launch() {
        val app = getApp()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName) ?: return
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        app.startActivity(intent)
    }
}
