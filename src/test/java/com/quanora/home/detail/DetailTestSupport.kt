package com.quanora.home.detail

import android.support.v7.widget.RecyclerView
import android.os.Looper
import android.view.View
import com.google.gson.JsonObject
import com.quanora.common.adapter.UniversalAdapter
import com.quanora.home.R
import com.quanora.user.info.UserInfo
import com.quanora.user.login.LoginTestBase
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import stubserver.DetailEndpoints
import stubserver.LoginEndpoints

/** A detail test: the server's users, posts and comments, a logged-in user. */
abstract class DetailTestBase : LoginTestBase() {

    fun user(nickname: String): Long =
            LoginEndpoints.addUser(server.store, "139" + (10000000 + server.store.users.size), "secret12", nickname).get("userId").asLong

    fun logIn(nickname: String = "我"): Long {
        val id = user(nickname)
        UserInfo.saveUid(id)
        UserInfo.saveToken(server.store.issueToken(id))
        return id
    }

    fun post(author: Long, content: String): JsonObject {
        val article = JsonObject()
        val id = server.store.nextId().toString()
        article.addProperty("articleId", id)
        article.addProperty("content", content)
        article.addProperty("gmtCreate", System.currentTimeMillis())
        article.addProperty("showType", 1)
        article.add("author", JsonObject().apply { addProperty("userId", author) })
        server.store.articles[id] = article
        return article
    }

    fun comment(articleId: String, author: Long, content: String, minutesAgo: Int, parentId: String = "") =
            DetailEndpoints.addComment(server.store, articleId, parentId, author, content, minutesAgo)

    /** The rows [list] shows once it has [count] of them, laid out tall enough to bind them all. */
    fun rows(list: RecyclerView, count: Int = 1): List<UniversalAdapter.MultiItemModel<*>> {
        idleUntil { (list.adapter?.itemCount ?: 0) >= count }
        layOut(list)
        // rows fill some views a moment after they are bound
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        return layOut(list)
    }
}

fun layOut(list: RecyclerView): List<UniversalAdapter.MultiItemModel<*>> {
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60000, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 1080, 60000)
    return (list.adapter as UniversalAdapter).itemModels
}

/** Asks [screen]'s refresh layout for the next page, as scrolling to the end does. */
fun loadMore(screen: android.app.Activity) {
    val layout = screen.findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.refresh_layout)
    val listener = layout.javaClass.getDeclaredField("loadMoreListener").apply { isAccessible = true }.get(layout)
    (listener as com.scwang.smartrefresh.layout.listener.OnLoadMoreListener).onLoadMore(layout)
}

/** The sheet the toolbar's more button opens. */
fun sheet(screen: android.app.Activity): android.app.Dialog {
    screen.findViewById<View>(R.id.right_image_layout).performClick()
    return org.robolectric.shadows.ShadowDialog.getLatestDialog()
}

/** Taps the item of the sheet's [row] that shows [label]. */
fun android.app.Dialog.tap(row: Int, label: String) {
    val recycler = findViewById<RecyclerView>(row)
    recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST))
    recycler.layout(0, 0, 1080, 400)
    (0 until recycler.childCount).map { recycler.getChildAt(it) }
            .first { it.findViewById<android.widget.TextView>(R.id.item_content).text.toString() == label }.performClick()
}
