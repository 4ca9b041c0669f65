package com.quanora.app

import android.app.Application
import com.alibaba.android.arouter.launcher.ARouter
import com.quanora.common.app.AppContextHolder

/**
 * The program's Application: sets up what every screen relies on before the first one starts.
 */
class QuanoraApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        AppContextHolder.init(this)
        ARouter.init(this)
    }
}
