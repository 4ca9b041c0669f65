/*
 * Tests the share sheet, a ConfirmDialog, with two of its models: ShareManagerModel, whose admin
 * actions report a type and state to a callback collected in events, and ShareCommandModel, which
 * shares to a platform. setUp starts a server, stores user 7 with a token and article "a1" in
 * topic "t1", and builds a bare BaseActivity to host the dialogs. Each action goes to the server,
 * so the checks wait for the callback, a toast or the stored article before they assert.
 */
package com.quanora.user.dialog

import android.app.Dialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.quanora.common.activity.BaseActivity
import com.quanora.common.listener.ConfirmListener
import com.quanora.user.R
import com.quanora.user.dialog.model.BaseDialogModel
import com.quanora.user.dialog.model.ShareCommandModel
import com.quanora.user.dialog.model.ShareManagerModel
import com.quanora.user.idleUntil
import com.quanora.user.info.UserInfo
import com.quanora.user.jshare.model.ShareInfo
import com.quanora.user.startServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubserver.ApiServer

@RunWith(RobolectricTestRunner::class)
class ShareSheetTest {

    private lateinit var server: ApiServer
    private lateinit var activity: BaseActivity
    /**
     * Each callback adds one type-and-state pair, in call order; the refused request must add
     * none.
     */
    private val events = mutableListOf<Pair<String, Boolean>>()

    @Before
    fun setUp() {
        server = startServer()
        // User 7 has an empty profile; its token is saved so the dialog's requests are sent as
        // that user.
        server.store.users[7L] = JsonObject()
        UserInfo.saveToken(server.store.issueToken(7L))
        // The article starts in topic "t1", the same topic the admin model is given.
        server.store.articles["a1"] = JsonObject().apply { add("topicIds", JsonArray().apply { add("t1") }) }
        activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * The confirm listener does nothing; only the admin tests pass no ShareInfo.
     */
    private fun sheet(model: BaseDialogModel, shareInfo: ShareInfo? = null): Dialog =
            ConfirmDialog(activity, "", "a1", shareInfo, model, object : ConfirmListener {
                override fun onSure() {}
            }).apply { show() }

    /** Taps the item of the sheet's row that shows [label]. */
    private fun Dialog.tap(row: Int, label: String) {
        val recycler = findViewById<RecyclerView>(row)
        // The list is measured at exactly 1080 wide and at most 400 high, then laid out, so its
        // items exist as child views to search by label.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST))
        recycler.layout(0, 0, 1080, 400)
        (0 until recycler.childCount).map { recycler.getChildAt(it) }
                .first { it.findViewById<TextView>(R.id.item_content).text.toString() == label }.performClick()
    }

    /**
     * isTop is the article's top state the menu starts from; the other arguments stay the same in
     * every test, aimed at article "a1" in topic "t1".
     */
    private fun admin(isTop: Boolean) = ShareManagerModel(activity, true, isTop, false, true, "a1", "t1") { type, state -> events.add(type to state) }

    /**
     * Read again on each call, because the server changes the stored article.
     */
    private fun article() = server.store.articles["a1"]!!

    @Test
    fun adminMenuSetsTopAndRemovesTheArticleFromTheTopic() {
        sheet(admin(false)).tap(R.id.other_recycler, "置顶")
        // The callback only comes once the server has answered.
        idleUntil { events.isNotEmpty() }
        assertEquals(listOf(ShareManagerModel.TYPE_TOP to true), events)
        // The server stores the top state on the article.
        assertEquals(true, article()["isTop"].asBoolean)

        // Removing from the topic reports TYPE_TOPIC with false, empties topicIds and also clears
        // isTop.
        sheet(admin(true)).tap(R.id.other_recycler, "移出话题")
        idleUntil { events.size == 2 }
        assertEquals(ShareManagerModel.TYPE_TOPIC to false, events[1])
        assertEquals(0, article()["topicIds"].asJsonArray.size())
        assertFalse(article()["isTop"].asBoolean)

        // the article is no longer in the topic: the server refuses and the menu reports its message
        sheet(admin(false)).tap(R.id.other_recycler, "置顶")
        // The server's refusal message is shown as the toast.
        idleUntil { ShadowToast.getTextOfLatestToast() == "文章不在该话题中" }
        assertEquals("文章不在该话题中", ShadowToast.getTextOfLatestToast())
        // The refused request adds no event: there are still 2.
        assertEquals(2, events.size)
    }

    @Test
    fun shareToAPlatformReportsItsResultAndCountsTheShare() {
        // The three callbacks are empty; only the toast and the stored count are checked.
        val model = ShareCommandModel(activity, "a1", false, false, {}, {}, {})
        sheet(model, ShareInfo.create("标题", "内容", "https://m.quanora.example/a1", "")).tap(R.id.share_recycler, "微信好友")
        // Both results come separately, so the wait covers the toast and the stored shareCount.
        idleUntil { ShadowToast.getTextOfLatestToast() == "分享成功" && article().has("shareCount") }
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast())
        assertEquals(1, article()["shareCount"].asInt)
        Thread.sleep(200) // the share's answer is still on its way back when the count is stored
    }
}
