package com.quanora.app.activity

import android.app.Activity
import android.net.Uri
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Opens the screen a deep link names: its path is the route (quanora://app/home/contentDetail?articleId=1
 * opens `/home/contentDetail`), its query the route's arguments.
 */
object ExternalRouter {

    fun route(activity: Activity, uri: Uri) {
        ARouter.getInstance().build(uri).navigation(activity)
    }
}
