/*
 * Checks registration on RegisterActivity against the test server. register fills in the phone, an
 * SMS code read from the server store and a fixed password. The invite code travels in the intent
 * under the key ErrorCodes gives. The helper then clicks confirm and returns the screen without
 * waiting for the answer. One test checks a successful signup and its saved token. The other
 * checks that a registered phone brings up a dialog and a used invite code a toast, with the
 * screen left open in both cases.
 */
package com.quanora.user.login

import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.quanora.user.R
import com.quanora.user.common.ErrorCodes
import com.quanora.user.info.UserInfo
import com.quanora.user.login.register.RegisterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

class RegisterTest : LoginTestBase() {

    private fun register(phone: String, inviteCode: String): RegisterActivity {
        val intent = Intent(app, RegisterActivity::class.java).putExtra(ErrorCodes.inviteCodeKey(), inviteCode)
        val screen = Robolectric.buildActivity(RegisterActivity::class.java, intent).setup().get()
        screen.findViewById<EditText>(R.id.phone_edit).setText(phone)
        screen.findViewById<TextView>(R.id.identi_code).performClick()
        // The code request is asynchronous, so the field is filled only after the server has
        // stored a code for this phone; reading earlier would give null.
        idleUntil { server.store.smsCodes.containsKey(phone) }
        screen.findViewById<EditText>(R.id.identi_edit).setText(server.store.smsCodes[phone])
        screen.findViewById<EditText>(R.id.password_edit).setText("secret12")
        screen.findViewById<Button>(R.id.sure).performClick()
        return screen
    }

    @Test
    fun registerWithPhoneSmsCodePasswordAndInviteCodeSavesTheToken() {
        val screen = register("13900000001", "QN0001")
        idleUntil { screen.isFinishing }
        assertTrue(screen.isFinishing)
        assertEquals("注册成功，请重新登录", toast())
        // single fails on zero or several matches, so this also proves exactly one account was
        // stored for the phone.
        val user = server.store.users.values.single { it.get("mobile").asString == "13900000001" }
        // The token saved in UserInfo must resolve on the server to the new user's id.
        assertEquals(user.get("userId").asLong, server.store.userForToken(UserInfo.token))
        assertEquals("Password", UserInfo.loginWay)
        // A successful registration marks the invite code as used in the store.
        assertTrue(server.store.inviteCodes["QN0001"]!!.get("use").asBoolean)
    }

    @Test
    fun aRegisteredPhoneOrAUsedInviteCodeIsRefused() {
        stubserver.LoginEndpoints.addUser(server.store, "13900000002", "secret12", "")
        // The phone is already registered, so the refusal comes as a dialog and the screen stays
        // open.
        val again = register("13900000002", "")
        idleUntil { ShadowDialog.getLatestDialog() != null }
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(again.isFinishing)

        // QN0002 must already exist in the store, otherwise the !! fails. Marking it used makes
        // the next registration be refused with a toast.
        server.store.inviteCodes["QN0002"]!!.addProperty("use", true)
        val used = register("13900000003", "QN0002")
        idleUntil { toast() == "邀请码无效或已被使用" }
        assertEquals("邀请码无效或已被使用", toast())
        assertFalse(used.isFinishing)
    }
}
