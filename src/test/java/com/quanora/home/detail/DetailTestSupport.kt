package com.quanora.home.detail

import android.support.v7.widget.RecyclerView
import android.os.Looper
import android.view.View
import com.quanora.common.adapter.UniversalAdapter
import com.quanora.home.R
import com.quanora.home.HomeTestBase
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import stubserver.DetailEndpoints

/** A detail test: the home test's users, posts and login, and comments. */
abstract class DetailTestBase : HomeTestBase() {

    fun comment(articleId: String, author: Long, content: String, minutesAgo: Int, parentId: String = "") =
            DetailEndpoints.addComment(server.store, articleId, parentId, author, content, minutesAgo)

    /** The rows [list] has once it has [count] of them, laid out on a screen. */
    fun rows(list: RecyclerView, count: Int = 1): List<UniversalAdapter.MultiItemModel<*>> {
        idleUntil { (list.adapter?.itemCount ?: 0) >= count }
        layOut(list)
        // rows fill some views a moment after they are bound
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        return layOut(list)
    }
}

fun layOut(list: RecyclerView): List<UniversalAdapter.MultiItemModel<*>> {
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 1080, 1920)
    return (list.adapter as UniversalAdapter).itemModels
}

/** Scrolls [list] to its end, where the refresh layout asks for the next page. */
fun scrollToEnd(list: RecyclerView) {
    list.scrollToPosition(list.adapter!!.itemCount - 1)
    layOut(list)
}

/** The sheet the toolbar's more button opens. */
fun sheet(screen: android.app.Activity): android.app.Dialog {
    screen.findViewById<View>(R.id.right_image_layout).performClick()
    return org.robolectric.shadows.ShadowDialog.getLatestDialog()
}

/** The items of the sheet's [row], laid out. */
private fun android.app.Dialog.items(row: Int): List<View> {
    val recycler = findViewById<RecyclerView>(row)
    recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST))
    recycler.layout(0, 0, 1080, 400)
    return (0 until recycler.childCount).map { recycler.getChildAt(it) }
}

/** The labels of the items of the sheet's [row]. */
fun android.app.Dialog.labels(row: Int) = items(row).map { it.findViewById<android.widget.TextView>(R.id.item_content).text.toString() }

/** Taps the item of the sheet's [row] that shows [label]. */
fun android.app.Dialog.tap(row: Int, label: String) {
    items(row).first { it.findViewById<android.widget.TextView>(R.id.item_content).text.toString() == label }.performClick()
}
