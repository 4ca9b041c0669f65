package com.quanora.user.richtext

import android.app.Activity
import android.content.Intent
import android.databinding.DataBinderMapper
import android.databinding.DataBindingComponent
import android.databinding.DataBindingUtil
import android.databinding.MergedDataBinderMapper
import android.databinding.ViewDataBinding
import android.os.Looper
import android.os.SystemClock
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.google.gson.JsonObject
import com.quanora.user.R
import com.quanora.user.databinding.ActivityCommentEditBinding
import com.quanora.user.databinding.ActivityRichRemindBinding
import com.quanora.user.databinding.ActivityRichTopicBinding
import com.quanora.user.databinding.ActivityShortEditBinding
import com.quanora.user.databinding.ActivityUserRichAddTagBinding
import com.quanora.user.databinding.ItemSearchNewTopicBinding
import com.quanora.user.databinding.ItemSearchRemindBinding
import com.quanora.user.databinding.ItemSearchTagBinding
import com.quanora.user.databinding.ItemSearchTopicBinding
import com.quanora.user.databinding.LongEditBinding
import com.quanora.user.idleUntil
import com.quanora.user.info.UserInfo
import com.quanora.user.richtext.activity.AddTagActivity
import com.quanora.user.richtext.activity.CommentEditActivity
import com.quanora.user.richtext.activity.LongEditActivity
import com.quanora.user.richtext.activity.ReleaseActivity
import com.quanora.user.richtext.activity.RichRemindActivity
import com.quanora.user.richtext.activity.RichTopicActivity
import com.quanora.user.richtext.activity.ShortEditActivity
import com.quanora.user.startServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.ApiServer
import java.io.File

/**
 * Until user's DataBinderMapperImpl and route table join the build (they name every user screen),
 * the editor layouts' bindings and the editor routes are made known here, as those files do.
 */
object EditBindingsForTest : DataBinderMapper() {
    private val bindings = mapOf<Int, (DataBindingComponent?, View) -> ViewDataBinding>(
            R.layout.activity_short_edit to ::ActivityShortEditBinding,
            R.layout.activity_long_edit to ::LongEditBinding,
            R.layout.activity_comment_edit to ::ActivityCommentEditBinding,
            R.layout.activity_user_rich_add_tag to ::ActivityUserRichAddTagBinding,
            R.layout.activity_rich_remind to ::ActivityRichRemindBinding,
            R.layout.activity_rich_topic to ::ActivityRichTopicBinding,
            R.layout.item_search_new_topic to ::ItemSearchNewTopicBinding,
            R.layout.item_search_remind to ::ItemSearchRemindBinding,
            R.layout.item_search_tag to ::ItemSearchTagBinding,
            R.layout.item_search_topic to ::ItemSearchTopicBinding)

    override fun getDataBinder(component: DataBindingComponent?, view: View, layoutId: Int) = bindings[layoutId]?.invoke(component, view)
    override fun getDataBinder(component: DataBindingComponent?, views: Array<out View>, layoutId: Int): ViewDataBinding? = null
    override fun getLayoutId(tag: String?) = 0
    override fun convertBrIdToString(id: Int): String? = null

    private val routes = mapOf<String, Class<*>>(
            "/user/release_activity" to ReleaseActivity::class.java,
            "/user/short_edit" to ShortEditActivity::class.java,
            "/user/long_edit" to LongEditActivity::class.java,
            "/user/comment_edit" to CommentEditActivity::class.java,
            "/user/add_tag" to AddTagActivity::class.java,
            "/user/rich_search_remind" to RichRemindActivity::class.java,
            "/user/rich_search_topic" to RichTopicActivity::class.java)

    fun register() {
        val field = DataBindingUtil::class.java.getDeclaredField("sMapper").apply { isAccessible = true }
        (field.get(null) as MergedDataBinderMapper).addMapper(this)
        @Suppress("UNCHECKED_CAST")
        val warehouse = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("routes")
                .apply { isAccessible = true }.get(null) as MutableMap<String, RouteMeta>
        for ((path, cls) in routes) {
            warehouse[path] = RouteMeta.build(RouteType.ACTIVITY, cls, path, "user", null, -1, Int.MIN_VALUE)
        }
    }
}

/** The server, the editor screens known, and a logged-in user "我" (whose id is returned). */
fun editSetup(): Pair<ApiServer, Long> {
    EditBindingsForTest.register()
    // ARouter keeps the Application of its first init; each test has a new one
    Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, RuntimeEnvironment.getApplication())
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
