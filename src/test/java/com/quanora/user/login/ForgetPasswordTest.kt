/*
 * Tests a password reset by SMS code on ForgetPasswordActivity: the code is sent to the phone, a
 * wrong code is refused and the page stays open, and the right code sets the new password.
 * loginAnswer then logs in through LoginService directly, with no screen, to prove the new
 * password works and the old one no longer does.
 */
package com.quanora.user.login

import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.quanora.common.extend.toRequestBody
import com.quanora.user.R
import com.quanora.user.login.forget.ForgetPasswordActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import stubserver.LoginEndpoints

class ForgetPasswordTest : LoginTestBase() {
    private val phone = "13800000001"

    /**
     * The answer's body is parsed as JSON, so its code and message fields can be checked.
     */
    private fun loginAnswer(password: String): JSONObject {
        val body = LoginService.create().login(mapOf("account" to phone, "password" to password).toRequestBody()).execute().body()!!
        return JSONObject(body.string())
    }

    @Test
    fun resetBySmsCodeThenTheNewPasswordLogsIn() {
        LoginEndpoints.addUser(server.store, phone, "oldpass1", "老用户")
        val forget = Robolectric.buildActivity(ForgetPasswordActivity::class.java).setup().get()
        val account = forget.findViewById<EditText>(R.id.edit_text)
        val send = forget.findViewById<TextView>(R.id.identi_code)

        account.setText(phone)
        send.performClick()
        // The server stores the code it sent for the phone; the test reads it from there.
        idleUntil { server.store.smsCodes.containsKey(phone) }
        val code = server.store.smsCodes[phone]!!

        // A wrong code is taken as "000000", or "111111" when "000000" is the real one, so it
        // always differs from the code sent.
        forget.findViewById<EditText>(R.id.identi_edit).setText("000000".takeIf { it != code } ?: "111111")
        forget.findViewById<EditText>(R.id.password_edit).setText("newpass1")
        forget.findViewById<Button>(R.id.sure).performClick()
        idleUntil { toast() == "验证码错误" }
        assertEquals("验证码错误", toast())
        // After a wrong code the page stays open for another try.
        assertFalse(forget.isFinishing)

        forget.findViewById<EditText>(R.id.identi_edit).setText(code)
        forget.findViewById<Button>(R.id.sure).performClick()
        idleUntil { forget.isFinishing }
        assertTrue(forget.isFinishing)
        // The new password logs in with code 200, and the old one gets the
        // wrong-account-or-password message.
        assertEquals(200, loginAnswer("newpass1").getInt("code"))
        assertEquals("账号或密码错误", loginAnswer("oldpass1").getString("message"))
    }
}
