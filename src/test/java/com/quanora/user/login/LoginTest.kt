/*
 * Covers password and SMS login on the login activity, which is opened by its router path. Users
 * are seeded into the server store with LoginEndpoints.addUser. Each test types into the fields,
 * clicks login and waits for the screen to finish. It then checks what UserInfo saved and which
 * page was asked for next. A user with a nickname goes to main, and one with an empty nickname
 * goes to profile creation.
 */
package com.quanora.user.login

import android.support.v4.view.ViewPager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.quanora.user.R
import com.quanora.user.info.UserInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import stubserver.LoginEndpoints

class LoginTest : LoginTestBase() {

    private fun assertRoute(path: String, className: String) {
        val asked = routeAsked()
        assertTrue("asked for $asked", asked == path || asked == className)
    }

    @Test
    fun passwordLoginShowsTheServersMessageForAWrongPasswordAndGoesToMainWithTheRightOne() {
        LoginEndpoints.addUser(server.store, "13700000001", "secret12", "有资料的人")
        val login = openRoute("/user/login_activity")
        // The fields live on ViewPager pages, so typing waits until the password field is
        // attached.
        idleUntil { login.findViewById<EditText>(R.id.password_edit) != null }
        login.findViewById<EditText>(R.id.edit_text).setText("13700000001")
        login.findViewById<EditText>(R.id.password_edit).setText("wrong123")
        login.findViewById<Button>(R.id.login).performClick()
        // A wrong password leaves UserInfo logged out and shows the server's message as a toast.
        idleUntil { toast() != null }
        assertEquals("账号或密码错误", toast())
        assertFalse(UserInfo.hasLogin())

        login.findViewById<EditText>(R.id.password_edit).setText("secret12")
        login.findViewById<Button>(R.id.login).performClick()
        idleUntil { login.isFinishing }
        // For a user with a nickname, a successful login marks the profile as created and stores
        // the nickname and the login way.
        assertTrue(UserInfo.hasCreatedUserInfo())
        assertEquals("有资料的人", UserInfo.nickname)
        assertEquals("Password", UserInfo.loginWay)
        assertRoute("/app/main_activity", "com.quanora.app.activity.MainActivity")
    }

    @Test
    fun smsLoginSendsACodeCountsDownAndSendsAUserWithoutProfileToCreateIt() {
        LoginEndpoints.addUser(server.store, "13700000002", "secret12", "")
        // The flag starts as true so that the later false check shows the SMS login resets it for
        // a user with an empty nickname.
        UserInfo.saveCreatedUserInfo(true) // as another user's login left it
        val login = openRoute("/user/login_activity")
        idleUntil { login.findViewById<EditText>(R.id.phone_edit) != null }
        // Item 1 is the second pager page, the SMS form.
        login.findViewById<ViewPager>(R.id.viewpage).currentItem = 1
        val send = login.findViewById<TextView>(R.id.identi_code)
        // A seven-digit number fails the phone check and is answered with a toast.
        login.findViewById<EditText>(R.id.phone_edit).setText("1370000")
        send.performClick()
        assertEquals("请输入正确的手机号", toast())

        login.findViewById<EditText>(R.id.phone_edit).setText("13700000002")
        send.performClick()
        // The countdown text ending in S shows the code request went through, and the send button
        // stays disabled while it runs.
        idleUntil { send.text.endsWith("S") }
        assertFalse(send.isEnabled)
        // The code the server generated is read straight from its store.
        login.findViewById<EditText>(R.id.identi_edit).setText(server.store.smsCodes["13700000002"])
        login.findViewById<Button>(R.id.login).performClick()
        idleUntil { login.isFinishing }
        assertEquals("Sms", UserInfo.loginWay)
        assertFalse(UserInfo.hasCreatedUserInfo())
        assertRoute("/user/create_user_activity", "com.quanora.user.login.register.CreateUserActivity")
    }
}
