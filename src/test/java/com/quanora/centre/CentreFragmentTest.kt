/*
 * Checks the me tab of the main screen against a stub server. It covers the profile, the follow
 * and fan counts, the work and draft counts, and what each row does when tapped. meTab opens the
 * main screen anew on each call and reads the tab's binding from its core view. The tab is opened
 * twice, because counts loaded on the first open are checked on the second. Row taps end in a
 * clipboard copy, an update dialog or a page request read through routeAsked.
 */
package com.quanora.centre

import android.app.AlertDialog
import android.content.ClipboardManager
import android.content.Context
import android.widget.TextView
import com.quanora.centre.activity.SettingActivity
import com.quanora.centre.activity.content.MyWorkListActivity
import com.quanora.centre.databinding.FragmentCentreBinding
import com.quanora.user.idleUntil
import com.quanora.user.login.report.ReportActivity
import com.quanora.user.richtext.draft.manager.DraftManager
import com.quanora.user.richtext.entity.DraftEditEntity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.ApiServer
import stubserver.CentreEndpoints

@RunWith(RobolectricTestRunner::class)
class CentreFragmentTest {
    private lateinit var server: ApiServer

    @After
    fun stop() = server.stop()

    private fun meTab(): FragmentCentreBinding {
        val tab = mainTab(com.quanora.app.R.id.my_rb)
        // The binding is looked up on the core view inside the tab, and a short wait then lets the
        // tab's first loading run before the caller reads it.
        return android.databinding.DataBindingUtil.findBinding<FragmentCentreBinding>(tab.view!!.findViewById(R.id.core))!!
                .also { idleUntil(200) { false } }
    }

    @Test
    fun meTabShowsTheUserAndCountsAndItsRowsCopyCheckAndOpen() {
        val (api, me) = centreSetup()
        server = api
        val fan = addUser(server, "粉丝", "13800000002")
        // The two follows in opposite directions give the user one followed user and one fan, the
        // "1" counts asserted below.
        follow(server, fan, me)
        follow(server, me, fan)
        // One work for the user, which the work row shows as "1".
        CentreEndpoints.addGame(server, me, "跳一跳", "小游戏", "5001", 1)

        val first = meTab()
        // Waits for both the nickname and the work count to arrive before the main screen is
        // opened a second time.
        idleUntil { first.centreNickname.text == "我" && first.myWorkRow.settingDesc.text == "1" }
        // the counts loaded are shown when the main screen is opened again
        val tab = meTab()
        assertEquals("1\n关注", tab.centreFollow.text.toString())
        assertEquals("1\n粉丝", tab.centreFans.text.toString())
        // the drafts count follows a draft saved and deleted
        val draft = DraftEditEntity(true)
        // No tab is reopened between saving and removing the draft, so the draft row is expected
        // to update from the draft store alone.
        DraftManager.save(draft)
        idleUntil { tab.myDraftRow.settingDesc.text == "1" }
        assertEquals("1", tab.myDraftRow.settingDesc.text.toString())
        DraftManager.DraftStore.removeDraft(draft.id)
        idleUntil { tab.myDraftRow.settingDesc.text == "0" }
        assertEquals("0", tab.myDraftRow.settingDesc.text.toString())

        tab.contactRow.root.performClick()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("123456789", clipboard.primaryClip!!.getItemAt(0).text.toString())
        // The latest version is changed after the screen has loaded, so the dialog's title
        // reflects the check made by the tap.
        server.store.latestVersion.addProperty("version", "0.9.0")
        server.store.latestVersion.addProperty("mark", "新的关卡")
        tab.upgradeRow.root.performClick()
        idleUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        assertEquals("版本更新：0.9.0", shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).title.toString())

        tab.myWorkRow.root.performClick()
        // routeAsked also clears the recorded routes, so each check sees only its own tap.
        assertEquals(MyWorkListActivity::class.java.name, routeAsked())
        tab.feedbackRow.root.performClick()
        assertEquals(ReportActivity::class.java.name, routeAsked())
        tab.ivSetting.performClick()
        assertEquals(SettingActivity::class.java.name, routeAsked())
    }
}
