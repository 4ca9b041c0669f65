package com.quanora.message

import android.app.Activity
import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.os.Looper
import android.os.SystemClock
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.JsonObject
import com.quanora.common.activity.AppManager
import com.quanora.user.info.UserInfo
import com.quanora.user.login.LoginTestBase
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubserver.LoginEndpoints

/** A message screen test: a login test's setup with the user "我" ([me]) logged in. */
abstract class MessageTestBase : LoginTestBase() {
    var me = 0L

    @Before
    fun logIn() {
        closeAll()
        me = user("我")
        UserInfo.saveToken(server.store.issueToken(me))
        UserInfo.saveUid(me)
    }

    @After
    fun closeAll() = AppManager.getActivities().forEach { AppManager.finishActivity(it) }

    fun user(nickname: String): Long =
            LoginEndpoints.addUser(server.store, "138" + (10000000 + server.store.users.size), "abc12345", nickname).get("userId").asLong

    /** Asks the router for [path] as the app does and starts the activity it asked for. */
    fun <T : Activity> open(path: String, type: Class<T>, extras: Postcard.() -> Unit = {}): T {
        ARouter.getInstance().build(path).apply(extras).navigation(app)
        return started(type)
    }

    private val controllers = HashMap<Activity, ActivityController<*>>()

    fun <T : Activity> started(type: Class<T>): T {
        idleUntil(300) { false }
        val intent = shadowOf(app).nextStartedActivity
        require(intent?.component?.className == type.name) { "started ${intent?.component}" }
        return Robolectric.buildActivity(type, intent).setup().also { controllers[it.get()] = it }.get()
    }

    /** Back to the page from the one it opened: paused, then resumed. */
    fun returnTo(activity: Activity) {
        controllers[activity]!!.pause().resume()
    }

    /** The page is closed as the system does: finished, then destroyed. */
    fun close(activity: Activity) {
        activity.finish()
        controllers.remove(activity)?.pause()?.stop()?.destroy()
    }

    /** The first list on the page, once it is there. */
    fun list(activity: Activity): RecyclerView {
        idleUntil { findList(activity.window.decorView) != null }
        return findList(activity.window.decorView)!!
    }

    private fun findList(view: View): RecyclerView? = when (view) {
        is RecyclerView -> view
        is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { findList(view.getChildAt(it)) }.firstOrNull()
        else -> null
    }

    /** The binding of the list row at [position]. */
    fun <T : ViewDataBinding> row(list: RecyclerView, position: Int): T {
        idleUntil { list.findViewHolderForAdapterPosition(position) != null }
        return DataBindingUtil.getBinding(list.findViewHolderForAdapterPosition(position)!!.itemView)!!
    }

    /** A message of a box in the server's store. */
    fun boxMessage(box: String, msgCode: String, time: Long, vararg fields: Pair<String, Any>) = JsonObject().apply {
        addProperty("box", box)
        addProperty("toUserId", me)
        addProperty("msgCode", msgCode)
        addProperty("gmtCreate", time)
        fields.forEach { (key, value) -> if (value is Number) addProperty(key, value) else addProperty(key, value.toString()) }
        server.store.boxMessages.add(this)
    }

    /** A tap on the view [id] of the list row at [position] (on the row's middle when [id] is 0). */
    fun tap(recycler: RecyclerView, position: Int, id: Int = 0) {
        recycler.scrollToPosition(position)
        idleUntil { recycler.findViewHolderForAdapterPosition(position) != null }
        val row = recycler.findViewHolderForAdapterPosition(position)!!.itemView
        val view = if (id == 0) row else row.findViewById<View>(id)
        val place = IntArray(2).also { view.getLocationInWindow(it) }
        val list = IntArray(2).also { recycler.getLocationInWindow(it) }
        val x = place[0] - list[0] + view.width / 2f
        val y = place[1] - list[1] + view.height / 2f
        val time = SystemClock.uptimeMillis()
        recycler.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        recycler.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }
}
