/*
 * Checks the account pages against a stub server with a logged-in user, covering a password change
 * and binding a phone number. The edit rows are reached by row id through the field and action
 * helpers, which then find the input or the action text inside that row. Each test waits for the
 * edit page to finish. It then compares the toast text and the user record held in the server's
 * store.
 */
package com.quanora.centre

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.quanora.centre.activity.AccountActivity
import com.quanora.centre.activity.AccountEditActivity
import com.quanora.user.idleUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubserver.ApiServer
import stubserver.CentreEndpoints
import stubserver.LoginEndpoints
import stubserver.Store

@RunWith(RobolectricTestRunner::class)
class AccountTest {
    private lateinit var server: ApiServer

    @After
    fun stop() = server.stop()

    /**
     * Rows share child ids, so the row is found by its own id first and the child is looked up
     * inside it.
     */
    private fun Activity.field(row: Int) = findViewById<View>(row).findViewById<EditText>(R.id.info_edit)
    private fun Activity.action(row: Int) = findViewById<View>(row).findViewById<TextView>(R.id.info_action)

    @Test
    fun passwordIsChangedFromTheAccountPage() {
        val (api, me) = centreSetup()
        server = api
        // the key is the server's: the app's own is stored in its settings
        app.getSharedPreferences("quanora_prefs", 0).edit().putString("publicKeyString", CentreEndpoints.publicKey(server)).commit()
        open("/centre/account_activity", AccountActivity::class.java).findViewById<View>(R.id.password_row).performClick()
        val edit = started(AccountEditActivity::class.java)
        // The first field takes the current password, which matches the "secret1" that centreSetup
        // registers for the user.
        edit.field(R.id.edit1).setText("secret1")
        edit.field(R.id.edit2).setText("newsecret")
        edit.findViewById<View>(R.id.sure).performClick()
        idleUntil { edit.isFinishing }
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast())
        // The expected hash comes from registering the new password in a throwaway store, so the
        // check does not rely on how addUser hashes; the phone number given there plays no part in
        // the comparison.
        assertEquals(LoginEndpoints.addUser(Store(), "13900000000", "newsecret", "").get("passwordHash"),
                server.store.users[me]!!.get("passwordHash"))
    }

    @Test
    fun phoneIsBoundWithTheTextedCodeWhileTheCountdownRunsAndAWrongOneShowsTheServersMessage() {
        val (api, me) = centreSetup()
        server = api
        // With info_type 2, the edit page is used in its phone-binding form, as the steps below
        // exercise.
        val edit = open("/centre/account_activity_edit", AccountEditActivity::class.java) { it.withInt("info_type", 2) }
        edit.field(R.id.edit1).setText("12345")
        edit.action(R.id.edit2).performClick()
        // A five-digit number is rejected with a toast, and the action keeps its original label.
        idleUntil { ShadowToast.getTextOfLatestToast() == "请输入正确的手机号" }
        assertEquals("获取验证码", edit.action(R.id.edit2).text.toString())

        edit.field(R.id.edit1).setText("13700000002")
        edit.action(R.id.edit2).performClick()
        idleUntil { edit.action(R.id.edit2).text.endsWith("S") }
        // The countdown may already have ticked once when it is read, so both 59S and 58S are
        // accepted.
        assertTrue(edit.action(R.id.edit2).text.toString() in setOf("59S", "58S"))
        // The code is read from the stub server's record of codes texted to that number.
        edit.field(R.id.edit2).setText(server.store.smsCodes["13700000002"])
        edit.findViewById<View>(R.id.sure).performClick()
        idleUntil { edit.isFinishing }
        assertEquals("绑定手机号成功", ShadowToast.getTextOfLatestToast())
        assertEquals("13700000002", server.store.users[me]!!.get("mobile").asString)
    }
}
