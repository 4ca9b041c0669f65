package com.quanora.centre

import android.Manifest
import android.app.Activity
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.quanora.app.activity.MainActivity
import com.quanora.user.idleUntil
import com.quanora.user.info.UserInfo
import com.quanora.user.login.LostRoutes
import com.quanora.user.startServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.ApiServer
import stubserver.LoginEndpoints

val app get() = RuntimeEnvironment.getApplication()

/**
 * The server and a logged-in user with a profile ("我", phone 13800000001, password "secret1"),
 * whose id is returned; the router's lost routes are recorded.
 */
fun centreSetup(): Pair<ApiServer, Long> {
    ARouter.setLogger(LostRoutes)
    LostRoutes.paths.clear()
    shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    val server = startServer()
    val me = addUser(server, "我", "13800000001")
    UserInfo.saveToken(server.store.issueToken(me))
    UserInfo.saveUid(me)
    return server to me
}

/** Another registered user with a profile. */
fun addUser(server: ApiServer, nickname: String, mobile: String): Long =
        LoginEndpoints.addUser(server.store, mobile, "secret1", nickname).get("userId").asLong

/** [follower] follows [followed] on the server. */
fun follow(server: ApiServer, follower: Long, followed: Long) {
    server.store.followedUsers.getOrPut(follower) { java.util.concurrent.ConcurrentHashMap.newKeySet() }.add(followed)
}

/** Opens a route as the app does and starts the activity asked for. */
fun <T : Activity> open(path: String, cls: Class<T>, build: (com.alibaba.android.arouter.facade.Postcard) -> Unit = {}): T {
    ARouter.getInstance().build(path).also(build).navigation(app)
    return started(cls)
}

/** The activity the last navigation started. */
fun <T : Activity> started(cls: Class<T>): T {
    idleUntil(300) { false }
    val intent = requireNotNull(shadowOf(app).nextStartedActivity) { "nothing was started" }
    require(intent.component?.className == cls.name) { "started ${intent.component}" }
    return Robolectric.buildActivity(cls, intent).setup().get()
}

/** The page asked for last: the class of the activity started, or the path of a route not in the build. */
fun routeAsked(): String? {
    idleUntil(300) { false }
    var started: String? = null
    while (true) {
        started = (shadowOf(app).nextStartedActivity ?: break).component?.className
    }
    val lost = LostRoutes.paths.lastOrNull()
    LostRoutes.paths.clear()
    return started ?: lost
}

/** The main screen's tab that a tap on [button] shows. */
fun mainTab(button: Int): Fragment {
    val main = open("/app/main_activity", MainActivity::class.java)
    main.findViewById<android.view.View>(button).performClick()
    val pager = main.findViewById<ViewPager>(com.quanora.app.R.id.pager)
    return (pager.adapter as FragmentPagerAdapter).getItem(pager.currentItem)
}

/** The first list a page shows. */
fun Activity.list(): RecyclerView = window.decorView.findList()!!

/** The first list in this view. */
fun android.view.View.findList(): RecyclerView? {
    if (this is RecyclerView) return this
    if (this is android.view.ViewGroup) for (i in 0 until childCount) getChildAt(i).findList()?.let { return it }
    return null
}

/** The row at [position], once the list shows it (laid out on a phone's screen when its page has not yet). */
fun RecyclerView.row(position: Int): android.view.View {
    idleUntil {
        if (findViewHolderForAdapterPosition(position) == null) {
            measure(1080, 1920)
            layout(0, 0, 1080, 1920)
        }
        findViewHolderForAdapterPosition(position) != null
    }
    return findViewHolderForAdapterPosition(position)!!.itemView
}

/** Waits until the list shows at least [count] items. */
fun RecyclerView.awaitItems(count: Int): RecyclerView {
    idleUntil { (adapter?.itemCount ?: 0) >= count }
    return this
}

/** A tap on the row at [position] of a list, on its view [id] when one is given. */
fun RecyclerView.tap(position: Int, id: Int? = null) {
    val row = row(position)
    val target = if (id == null) row else row.findViewById(id)
    val list = android.graphics.Rect().also { getGlobalVisibleRect(it) }
    val spot = android.graphics.Rect().also { target.getGlobalVisibleRect(it) }
    val x = spot.exactCenterX() - list.left
    val y = spot.exactCenterY() - list.top
    val time = android.os.SystemClock.uptimeMillis()
    dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, x, y, 0))
    dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 50, android.view.MotionEvent.ACTION_UP, x, y, 0))
    idleUntil(100) { false }
}
