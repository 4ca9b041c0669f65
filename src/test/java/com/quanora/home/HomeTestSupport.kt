package com.quanora.home

import android.os.Bundle
import android.support.v4.app.Fragment
import android.os.SystemClock
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import com.quanora.common.base.safe.SafeActivity
import com.quanora.user.info.UserInfo
import com.quanora.user.login.LoginTestBase
import org.robolectric.Robolectric
import stubserver.HomeEndpoints
import stubserver.LoginEndpoints

/** A page of the app's kind (as MainActivity is) that shows one fragment. */
class HostActivity : SafeActivity() {
    override fun initData(savedInstanceState: Bundle?) {
    }
}

/** A fragment shown in a plain page of the app's kind, as its host page shows it. */
fun <T : Fragment> host(fragment: T): T {
    val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
    activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    fragment.userVisibleHint = true
    return fragment
}

/**
 * A home test: the server's users, posts and follows, a logged-in user, and a page that shows a
 * fragment as the app's screens do.
 */
abstract class HomeTestBase : LoginTestBase() {

    fun user(nickname: String): Long =
            LoginEndpoints.addUser(server.store, "138" + (10000000 + server.store.users.size), "secret12", nickname).get("userId").asLong

    fun logIn(nickname: String = "我"): Long {
        val id = user(nickname)
        UserInfo.saveUid(id)
        UserInfo.saveToken(server.store.issueToken(id))
        return id
    }

    /** A post by [author], [minutesAgo] minutes old. */
    fun post(author: Long, content: String, minutesAgo: Int) =
            HomeEndpoints.addPost(server.store, author, content, System.currentTimeMillis() - minutesAgo * 60_000L)

    fun follow(me: Long, user: Long) {
        server.store.followedUsers.getOrPut(me) { mutableSetOf() }.add(user)
    }

    /** Waits until [list] shows items, then lays it out. */
    fun shown(list: RecyclerView, count: Int = 1): RecyclerView {
        idleUntil { (list.adapter?.itemCount ?: 0) >= count }
        list.measure(1080, 1920)
        list.layout(0, 0, 1080, 1920)
        idleUntil(100) { false }
        return list
    }

    /** A tap on the item at [position] of [list], as a finger gives it. */
    fun tap(list: RecyclerView, position: Int) {
        val view = list.findViewHolderForAdapterPosition(position)!!.itemView
        val x = view.left + view.width / 2f
        val y = view.top + view.height / 2f
        val time = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        idleUntil(300) { false }
    }

    /** The sort chooser the app asked for last, with its choice at [index] taken. */
    fun chooseSort(index: Int) {
        idleUntil(300) { false }
        val intent = org.robolectric.Shadows.shadowOf(app).nextStartedActivity
        val sort = Robolectric.buildActivity(com.quanora.home.activity.HomeSortActivity::class.java, intent).setup().get()
        sort.findViewById<android.widget.LinearLayout>(R.id.item_container).getChildAt(index).performClick()
    }
}
