package com.quanora.find

import android.Manifest
import android.support.v7.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.quanora.user.idleUntil
import com.quanora.user.login.LostRoutes
import com.quanora.user.richtext.editSetup
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.ApiServer

/** The server, a logged-in user (returned), the router's lost routes recorded. */
fun findSetup(): Pair<ApiServer, Long> {
    ARouter.setLogger(LostRoutes)
    LostRoutes.paths.clear()
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    return editSetup()
}

/** The items a list shows once it has at least [count]. */
fun RecyclerView.awaitItems(count: Int): Int {
    idleUntil { (adapter?.itemCount ?: 0) >= count }
    return adapter?.itemCount ?: 0
}
