package com.quanora.common.app

import android.app.Application
import android.content.Context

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
}
