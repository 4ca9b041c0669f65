/*
 * Opens the about and debug-setting pages through the router against a stub server and checks what
 * they show. The debug test walks the dialog chain for choosing a custom host: the app-info
 * dialog, the environment list, the host input and a last confirmation. Each dialog is fetched as
 * the latest one shown. The test then checks the stored settings and makes a request through the
 * app's own service to see that it reaches the stub server.
 */
package com.quanora.centre

import android.app.AlertDialog
import android.view.View
import android.widget.TextView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.quanora.centre.activity.AboutActivity
import com.quanora.centre.activity.debug.DebugSettingActivity
import com.quanora.common.config.ApiConfig
import com.quanora.common.storage.SpHelper
import com.quanora.user.login.LoginService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stubserver.ApiServer

@RunWith(RobolectricTestRunner::class)
class AboutAndDebugTest {
    private lateinit var server: ApiServer

    @After
    fun stop() = server.stop()

    @Test
    fun aboutShowsTheVersion() {
        server = centreSetup().first
        val about = open("/centre/about", AboutActivity::class.java)
        assertEquals("版本号：v0.8.8(1620906691)", about.findViewById<TextView>(R.id.version).text.toString())
    }

    @Test
    fun debugSettingsShowTheHostAndSwitchTheAppToACustomServer() {
        server = centreSetup().first
        // Starts from environment 0 and an empty custom host, so the values asserted at the end
        // can only come from the dialogs.
        SpHelper.putInt("select_env", 0)
        SpHelper.putString("custom_host", "")
        val debug = open("/centre/debug_setting", DebugSettingActivity::class.java)
        debug.findViewById<View>(R.id.app_info_row).performClick()
        val info = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(shadowMessage(info).contains("host地址: " + ApiConfig.host()))
        info.dismiss()

        debug.findViewById<View>(R.id.change_host_row).performClick()
        val envs = ShadowDialog.getLatestDialog() as MaterialDialog
        // The fourth entry is the one followed by a host input dialog, and it is stored as
        // select_env 3, as asserted below.
        envs.selectedIndex = 3
        envs.getActionButton(DialogAction.POSITIVE).performClick()
        // getLatestDialog returns whichever dialog was shown last, so each one is read only after
        // the click that opens it.
        val input = ShadowDialog.getLatestDialog() as MaterialDialog
        input.inputEditText!!.setText(server.baseUrl())
        input.getActionButton(DialogAction.POSITIVE).performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()

        assertEquals(3, SpHelper.getInt("select_env", 0))
        assertEquals(server.baseUrl(), SpHelper.getString("custom_host"))
        // Built by the app's service after the switch; the stub's start-config answer with
        // inviteMode 1 shows that the request went to the server's base URL.
        val answer = LoginService.create().startConfig().execute().body()!!.string()
        assertTrue(answer, answer.contains("\"inviteMode\":1"))
    }

    private fun shadowMessage(dialog: AlertDialog) =
            org.robolectric.Shadows.shadowOf(dialog).message.toString()
}
