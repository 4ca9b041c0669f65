/*
 * Clicks each row of the settings screen and checks the route it asks for, then logs out through
 * the confirm dialog. The message row may be reported either as a router path or as a class name.
 * Logout is checked on three sides: the server no longer maps the old token to a user, the login
 * route is asked for, and UserInfo.uid is back to 0.
 */
package com.quanora.centre

import android.app.AlertDialog
import android.view.View
import com.quanora.centre.activity.AboutActivity
import com.quanora.centre.activity.AccountActivity
import com.quanora.centre.activity.SettingActivity
import com.quanora.user.idleUntil
import com.quanora.user.info.UserInfo
import com.quanora.user.login.login.LoginActivity
import com.quanora.user.login.report.ReportActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import stubserver.ApiServer

@RunWith(RobolectricTestRunner::class)
class SettingTest {
    private lateinit var server: ApiServer

    @After
    fun stop() = server.stop()

    @Test
    fun rowsOpenTheirScreensAndLogoutEndsTheSessionForTheLoginPage() {
        server = centreSetup().first
        // Kept so the server can be asked after logout whether this token still has a user.
        val token = UserInfo.token
        val settings = open("/centre/setting_activity", SettingActivity::class.java)
        settings.findViewById<View>(R.id.account_row).performClick()
        assertEquals(AccountActivity::class.java.name, routeAsked())
        settings.findViewById<View>(R.id.message_row).performClick()
        assertTrue(routeAsked() in setOf("/message/inform_switch", "com.quanora.message.activity.inform.InformSwitchActivity"))
        settings.findViewById<View>(R.id.question_row).performClick()
        assertEquals(ReportActivity::class.java.name, routeAsked())
        settings.findViewById<View>(R.id.about_row).performClick()
        assertEquals(AboutActivity::class.java.name, routeAsked())

        settings.findViewById<View>(R.id.signout).performClick()
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The store is read only after the screen finishes, so the logout request has reached the
        // server.
        idleUntil { settings.isFinishing }
        assertEquals(null, server.store.userForToken(token))
        assertEquals(LoginActivity::class.java.name, routeAsked())
        assertEquals(0L, UserInfo.uid)
    }
}
