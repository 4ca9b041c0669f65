package com.quanora.app

import com.alibaba.android.arouter.launcher.ARouter
import com.quanora.common.activity.AppManager
import com.quanora.common.app.AppContextHolder
import com.quanora.common.config.ApiConfig
import com.xf.UmengApplication

/**
 * The program's Application: the analytics start-up of UmengApplication, then what every screen
 * relies on before the first one starts (the context holder and the router with its route tables).
 */
class QuanoraApplication : UmengApplication() {

    override fun onCreate() {
        super.onCreate()
        AppContextHolder.init(this)
        registerActivityLifecycleCallbacks(AppManager)
        if (ApiConfig.isDebug()) {
            ARouter.openLog()
            ARouter.openDebug()
        }
        ARouter.init(this)
    }
}
