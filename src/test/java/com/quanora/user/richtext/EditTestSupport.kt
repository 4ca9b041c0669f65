package com.quanora.user.richtext

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import com.google.gson.JsonObject
import com.quanora.user.idleUntil
import com.quanora.user.info.UserInfo
import com.quanora.user.startServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.ApiServer
import java.io.File

/** The server and a logged-in user "我" (whose id is returned). */
fun editSetup(): Pair<ApiServer, Long> {
    val server = startServer()
    val me = addUser(server, "我")
    val token = server.store.issueToken(me)
    UserInfo.saveToken(token)
    UserInfo.saveUid(me)
    return server to me
}

fun addUser(server: ApiServer, nickname: String): Long {
    val id = server.store.nextId()
    server.store.users[id] = JsonObject().apply {
        addProperty("userId", id)
        addProperty("nickname", nickname)
        addProperty("avatar", "")
        addProperty("userGroupType", 1)
    }
    return id
}

/** The activity the last navigation started (ARouter starts it from the Application). */
fun <T : Activity> started(cls: Class<T>, intent: Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity): T {
    requireNotNull(intent) { "nothing was started" }
    require(intent.component?.className == cls.name) { "started ${intent.component}" }
    return Robolectric.buildActivity(cls, intent).setup().get()
}

/** A small PNG picked from the device, as the picker hands it back. */
fun pictureFile(name: String = "picked.png"): File {
    val file = File(RuntimeEnvironment.getApplication().cacheDir, name)
    file.writeBytes(File("src/main/res/drawable-xxhdpi/icon_user_rich_image.png").readBytes())
    return file
}

/** The guard against double taps counts from the screen's creation: move it back. */
fun backdate(activity: Activity, field: String) {
    activity.javaClass.getDeclaredField(field).apply { isAccessible = true }.setLong(activity, 0L)
}

/** A tap on the list row at [position]. */
fun tapRow(recycler: RecyclerView, position: Int) {
    idleUntil { recycler.findViewHolderForAdapterPosition(position) != null }
    val row = recycler.findViewHolderForAdapterPosition(position)!!.itemView
    val x = row.left + row.width / 2f
    val y = row.top + row.height / 2f
    val time = SystemClock.uptimeMillis()
    recycler.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
    recycler.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
    shadowOf(Looper.getMainLooper()).idle()
}
