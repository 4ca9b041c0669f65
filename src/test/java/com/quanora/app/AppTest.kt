package com.quanora.app

import android.content.Intent
import android.net.Uri
import android.support.v4.view.ViewPager
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.google.gson.JsonObject
import com.quanora.app.activity.MainActivity
import com.quanora.app.activity.ThirdPartyActivity
import com.quanora.app.advertisement.activity.AdvertiActivity
import com.quanora.common.activity.AppManager
import com.quanora.business.qrcode.QrcodeScanActivity
import com.quanora.business.webview.GameWebActivity
import com.quanora.centre.activity.AboutActivity
import com.quanora.centre.activity.content.HomeWorkFragment
import com.quanora.centre.app
import com.quanora.centre.centreSetup
import com.quanora.centre.fragment.CentreFragment
import com.quanora.centre.open
import com.quanora.centre.started
import com.quanora.find.fragment.TopicOmnRankFragment
import com.quanora.user.guide.activity.WelcomePageActivity
import com.quanora.user.idleUntil
import com.quanora.user.info.InfoLimits
import com.quanora.user.info.MessageType
import com.quanora.user.info.UserInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.ApiServer
import stubserver.CentreEndpoints
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AppTest {
    private lateinit var server: ApiServer

    @After
    fun stop() = server.stop()

    @Test
    fun mainScreenHasThreeTabsCountsUnreadMessagesAndLeavesOnTheSecondBack() {
        val (api, me) = centreSetup()
        server = api
        server.store.boxMessages.add(JsonObject().apply {
            addProperty("box", "COMMENT"); addProperty("toUserId", me)
            addProperty("msgCode", "ARTICLE_COMMENT"); addProperty("gmtCreate", System.currentTimeMillis())
        })
        val main = open("/app/main_activity", MainActivity::class.java) { it.withInt("arg_main_tab_idx", 2) }
        val pager = main.findViewById<ViewPager>(R.id.pager)
        assertEquals(2, pager.currentItem)
        val tabs = (0 until 3).map { (pager.adapter as android.support.v4.app.FragmentPagerAdapter).getItem(it).javaClass }
        assertEquals(listOf(TopicOmnRankFragment::class.java, HomeWorkFragment::class.java, CentreFragment::class.java), tabs)
        main.findViewById<View>(R.id.topic_rb).performClick()
        assertEquals(0, pager.currentItem)
        idleUntil { main.findViewById<View>(R.id.topic_rb).isSelected }
        assertTrue(main.findViewById<View>(R.id.topic_rb).isSelected)
        idleUntil { InfoLimits.count(MessageType.COMMENT) == 1 }
        assertEquals(1, InfoLimits.count(MessageType.COMMENT))
        InfoLimits.record(MessageType.COMMENT.type)

        main.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals(main.getString(R.string.string_app_next_exit), ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        main.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(main.isFinishing)
    }

    @Test
    fun splashAdCountsDownAndClosesItself() {
        server = centreSetup().first
        val ad = open("/app/adverti_activity", AdvertiActivity::class.java)
        assertEquals("跳过 3", ad.findViewById<TextView>(R.id.skipView).text.toString())
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("跳过 2", ad.findViewById<TextView>(R.id.skipView).text.toString())
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(ad.isFinishing)
    }

    @Test
    fun deepLinkGoesThroughTheSplashAndTheMainScreenOpensItsPage() {
        server = centreSetup().first
        UserInfo.saveCreatedUserInfo(true)
        AppManager.finishAll()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("quanora://app/centre/about"))
        val trampoline = Robolectric.buildActivity(ThirdPartyActivity::class.java, link).setup().get()
        assertTrue(trampoline.isFinishing)
        assertEquals(WelcomePageActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        val main = open("/app/main_activity", MainActivity::class.java)
        assertEquals(AboutActivity::class.java.name, shadowOf(app).let { s ->
            idleUntil(500) { false }
            generateSequence { s.nextStartedActivity }.last().component?.className
        })
        assertFalse(main.isFinishing)
    }

    @Test
    fun scannedUrlOpensTheGamePageWhichSharesAndClosesItsPanelOnBack() {
        val (api, me) = centreSetup()
        server = api
        val scanner = open("/app/qrcode_scan", QrcodeScanActivity::class.java)
        val game = CentreEndpoints.addGame(server, me, "跳一跳", "跳到终点", "5001", 1)
        scanner.onScanQRCodeSuccess("http://127.0.0.1/play/1")
        val page = started(GameWebActivity::class.java)
        assertEquals("http://127.0.0.1/play/1", page.url)

        val known = open("/app/game", GameWebActivity::class.java) {
            it.withLong("arg_game_id", game.get("gameId").asLong).withString("arg_url", "http://127.0.0.1/play/1")
        }
        val share = known.findViewById<View>(R.id.share_button)
        assertEquals(View.VISIBLE, share.visibility)
        share.performClick()
        val panel = known.findViewById<View>(R.id.fun_container)
        assertEquals(View.VISIBLE, panel.visibility)
        known.findViewById<View>(R.id.qq).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "分享成功" }
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast())
        share.performClick()
        known.onBackPressed()
        assertEquals(View.GONE, panel.visibility)
        assertFalse(known.isFinishing)
        known.onBackPressed()
        assertTrue(known.isFinishing)
    }
}
