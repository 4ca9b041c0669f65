package com.quanora.find

import android.Manifest
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.quanora.user.idleUntil
import com.quanora.user.login.LostRoutes
import com.quanora.user.richtext.editSetup
import org.robolectric.Robolectric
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

/** A fragment shown in a plain activity, as its host page shows it. */
fun <T : Fragment> host(fragment: T): T {
    val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    fragment.userVisibleHint = true
    return fragment
}

/** The items a list shows once it has at least [count]. */
fun RecyclerView.awaitItems(count: Int): Int {
    idleUntil { (adapter?.itemCount ?: 0) >= count }
    return adapter?.itemCount ?: 0
}
