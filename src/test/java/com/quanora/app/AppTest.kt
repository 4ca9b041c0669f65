package com.quanora.app

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.support.v4.view.ViewPager
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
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
import com.quanora.centre.routeAsked
import com.quanora.centre.started
import com.quanora.find.applicaiton.FindExtraInfo
import com.quanora.find.fragment.TopicOmnRankFragment
import com.quanora.user.activity.SimpleWebActivity
import com.quanora.user.guide.activity.WelcomePageActivity
import com.quanora.user.idleUntil
import com.quanora.user.info.InfoLimits
import com.quanora.user.info.MessageType
import com.quanora.user.info.UserInfo
import com.quanora.user.richtext.activity.LongEditActivity
import com.quanora.user.richtext.draft.manager.DraftManager
import com.quanora.user.richtext.entity.DraftEditEntity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.ApiServer
import stubserver.CentreEndpoints
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AppTest {
    private lateinit var server: ApiServer

    /** The pages' loads still in flight land while the server is up, not in the next test. */
    @After
    fun stop() {
        idleUntil(300) { false }
        server.stop()
    }

    @Test
    fun mainScreenHasThreeTabsCountsUnreadMessagesAndLeavesOnTheSecondBack() {
        val (api, me) = centreSetup()
        server = api
        server.store.boxMessages.add(JsonObject().apply {
            addProperty("box", "COMMENT"); addProperty("toUserId", me)
            addProperty("msgCode", "ARTICLE_COMMENT"); addProperty("gmtCreate", System.currentTimeMillis())
        })
        server.store.topics["5001"]!!.addProperty("topicMasterUserId", me)
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        val main = open("/app/main_activity", MainActivity::class.java) { it.withInt("arg_main_tab_idx", 2) }
        idleUntil { server.store.devices[me] != null }
        assertEquals("device-1", server.store.devices[me])
        idleUntil { FindExtraInfo.getLastTopicManagedCache().isNotEmpty() }
        assertTrue(FindExtraInfo.getLastTopicManagedCache().contains("5001"))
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

        main.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals(main.getString(R.string.string_app_next_exit), ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        main.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(main.isFinishing)
        // a later start counts from the server's totals again
        Robolectric.buildActivity(MainActivity::class.java, main.intent).setup()
        idleUntil(1000) { InfoLimits.count(MessageType.COMMENT) != 1 }
        assertEquals(1, InfoLimits.count(MessageType.COMMENT))
        InfoLimits.record(MessageType.COMMENT.type)
    }

    @Test
    fun versionCheckOffersANewerVersionWhichAForcedUpdateKeepsOnScreen() {
        server = centreSetup().first
        server.store.latestVersion.addProperty("version", "0.9.0")
        server.store.latestVersion.addProperty("mark", "修复问题")
        val main = open("/app/main_activity", MainActivity::class.java)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        idleUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        val offer = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("版本更新：0.9.0", shadowOf(offer).title.toString())
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(server.baseUrl() + "app/quanora.apk", shadowOf(app).nextStartedActivity.dataString)

        server.store.latestVersion.addProperty("forceUpdate", 1)
        Robolectric.buildActivity(MainActivity::class.java, main.intent).setup()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        idleUntil { ShadowDialog.getLatestDialog() !== offer && ShadowDialog.getLatestDialog()?.isShowing == true }
        val forced = ShadowDialog.getLatestDialog()
        assertEquals("修复问题", forced.findViewById<TextView>(R.id.description).text.toString())
        forced.onBackPressed()
        forced.findViewById<View>(R.id.update_button).performClick()
        assertTrue(forced.isShowing)
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).nextStartedActivity.action)
    }

    @Test
    fun aDraftLeftOpenIsOfferedAgainAndDeclinedOnlyOnce() {
        server = centreSetup().first
        DraftManager.save(DraftEditEntity(false).apply { longTitle = "存稿" })
        val main = open("/app/main_activity", MainActivity::class.java)
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(LongEditActivity::class.java.name, routeAsked())

        Robolectric.buildActivity(MainActivity::class.java, main.intent).setup()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertFalse(DraftManager.latest()!!.isCrashExit)
        val declined = ShadowAlertDialog.getLatestAlertDialog()
        Robolectric.buildActivity(MainActivity::class.java, main.intent).setup()
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() === declined)
    }

    @Test
    fun scannerWithoutTheCameraSendsToTheAppSettingsAndCloses() {
        server = centreSetup().first
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        val scanner = open("/app/qrcode_scan", QrcodeScanActivity::class.java)
        assertEquals("二维码", scanner.findViewById<TextView>(R.id.title_text).text.toString())
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(app).nextStartedActivity.action)
        assertTrue(scanner.isFinishing)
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
        val trampoline = followLink("quanora://app/centre/about")
        assertTrue(trampoline.isFinishing)
        assertEquals(WelcomePageActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        val main = open("/app/main_activity", MainActivity::class.java)
        assertEquals(AboutActivity::class.java.name, openedSinceLastLook().last())
        assertFalse(main.isFinishing)
    }

    @Test
    fun deepLinkToAScreenNoLinkMayShowOpensNothing() {
        followLink("quanora://app/user/simple?url=http%3A%2F%2F127.0.0.1%2Fother")
        open("/app/main_activity", MainActivity::class.java)
        val opened = openedSinceLastLook()
        assertFalse(opened.toString(), SimpleWebActivity::class.java.name in opened)
    }

    /** A logged-in user's link from outside, as the system hands it to the trampoline. */
    private fun followLink(uri: String): ThirdPartyActivity {
        server = centreSetup().first
        UserInfo.saveCreatedUserInfo(true)
        AppManager.finishAll()
        return Robolectric.buildActivity(ThirdPartyActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(uri))).setup().get()
    }

    /** The screens started since the test last looked, once the main screen has had its turn. */
    private fun openedSinceLastLook(): List<String?> {
        idleUntil(500) { false }
        return generateSequence { shadowOf(app).nextStartedActivity }.map { it.component?.className }.toList()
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
