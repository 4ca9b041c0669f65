/*
 * Exercises game lists against a stub server holding three games. Two belong to the user: one
 * added with last argument 1, kept as packed, and one added with 0. The third belongs to another
 * user. On the user's works screen, play on the packed game asks the game route and raises its
 * totalPlayer on the server to 1. Play on the other game shows the not-packed alert, and share
 * ends in a success toast. A topic's works list and the search works list are then checked, the
 * search only after its first load without a keyword has ended.
 */
package com.quanora.centre

import android.app.AlertDialog
import android.support.v4.app.Fragment
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.quanora.centre.activity.content.MyWorkListActivity
import com.quanora.centre.activity.content.SearchWorkListFragment
import com.quanora.common.event.KeywordChangeEvent
import com.quanora.home.host
import com.quanora.user.idleUntil
import com.quanora.user.login.LostRoutes
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.ApiServer
import stubserver.CentreEndpoints

@RunWith(RobolectricTestRunner::class)
class WorksTest {
    private lateinit var server: ApiServer

    @After
    fun stop() = server.stop()

    @Test
    fun myGamesPlayOrRefuseAndShareAndATopicsAndASearchsGamesAreListed() {
        val (api, me) = centreSetup()
        server = api
        val other = addUser(server, "作者", "13800000002")
        val packed = CentreEndpoints.addGame(server, me, "跳一跳", "跳到终点", "5001", 1)
        CentreEndpoints.addGame(server, me, "未完成", "还在做", "5002", 0)
        CentreEndpoints.addGame(server, other, "跑酷", "一路跳过去", "5001", 1)

        val mine = open("/centre/my_work_list", MyWorkListActivity::class.java).list().awaitItems(2)
        assertEquals(2, mine.adapter!!.itemCount)
        // The list may show the two games in either order, so rows are found by name instead of by
        // position.
        val names = (0..1).map { mine.row(it).findViewById<TextView>(R.id.game_name).text.toString() }
        // played is 0 or 1, and the other game sits at 1 - played.
        val played = names.indexOf("跳一跳")
        // The result is dropped here; only the route asked after the play click is checked below.
        routeAsked()
        mine.row(played).findViewById<TextView>(R.id.game_play).performClick()
        // Waits for either a lost router path or a started activity, the two forms the check below
        // accepts.
        idleUntil { LostRoutes.paths.isNotEmpty() || shadowOf(app).peekNextStartedActivity() != null }
        assertTrue(routeAsked() in setOf("/app/game", "com.quanora.business.webview.GameWebActivity"))
        assertEquals(1, server.store.games[packed.get("gameId").asLong]!!.get("totalPlayer").asInt)

        // The row at 1 - played holds the game added with 0, whose play click brings up an alert
        // with the not-packed message.
        mine.row(1 - played).findViewById<TextView>(R.id.game_play).performClick()
        idleUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        assertEquals(app.getString(R.string.string_centre_not_packed_for_play), shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).message.toString())

        mine.row(played).findViewById<TextView>(R.id.game_share).performClick()
        idleUntil { ShadowDialog.getLatestDialog()?.findViewById<android.view.View>(com.quanora.user.R.id.qq) != null }
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(com.quanora.user.R.id.qq).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "分享成功" }

        // 5001 was passed when adding both the packed game and the other user's game, while the
        // unfinished one got 5002, so two items are expected.
        val topic = host(ARouter.getInstance().build("/centre/topic_work_list").withString("topicId", "5001").navigation() as Fragment)
        assertEquals(2, topic.view!!.findList()!!.awaitItems(2).adapter!!.itemCount)

        val search = host(SearchWorkListFragment.newInstance())
        // the page's own first load, with no keyword yet, is over before one is typed
        idleUntil { search.adapter.hasEmptyModel() }
        // The keyword arrives by event bus; of the three games, only the other user's has this
        // name.
        EventBus.getDefault().post(KeywordChangeEvent("跑酷"))
        val found = search.view!!.findList()!!
        idleUntil { found.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.game_name) != null }
        assertEquals("跑酷", found.row(0).findViewById<TextView>(R.id.game_name).text.toString())
    }
}
