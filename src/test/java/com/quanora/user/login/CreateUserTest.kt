/*
 * Tests the profile page shown after sign-up: a user with an empty nickname and a saved token
 * opens it by route, and its checks come in order. The nickname is checked first, then the
 * profession; with both and a sex given, the profile is saved on the server and in UserInfo, and
 * the main screen is asked for. openRoute, toast and routeAsked come from LoginTestBase.
 */
package com.quanora.user.login

import android.support.v7.widget.RecyclerView
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.quanora.user.R
import com.quanora.user.info.UserInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import stubserver.LoginEndpoints

class CreateUserTest : LoginTestBase() {

    @Test
    fun theProfileAfterSignUpSavesNicknameSexAndProfessionThenGoesToMain() {
        // An empty nickname makes the first press fail the length check.
        val user = LoginEndpoints.addUser(server.store, "13600000001", "secret12", "")
        val id = user.get("userId").asLong
        UserInfo.saveToken(server.store.issueToken(id))
        val create = openRoute("/user/create_user_activity")
        val sure = create.findViewById<Button>(R.id.sure)

        sure.performClick()
        assertEquals("昵称的长度应在1~20之间", toast())
        create.findViewById<EditText>(R.id.name).setText("新玩家")
        create.findViewById<TextView>(R.id.girl).performClick()
        sure.performClick()
        assertEquals("请选择职业", toast())

        val professions = create.findViewById<RecyclerView>(R.id.recyclerview)
        // The professions are loaded from the server, so the wait lasts until their rows exist.
        idleUntil { professions.childCount > 0 }
        professions.getChildAt(0).findViewById<android.view.View>(R.id.radio).performClick()
        sure.performClick()
        idleUntil { create.isFinishing }
        assertTrue(create.isFinishing)
        assertEquals("新玩家", server.store.users[id]!!.get("nickname").asString)
        // Choosing "girl" is stored as sex 2.
        assertEquals(2, server.store.users[id]!!.get("sex").asInt)
        // The first profession in the list is stored as the array [1].
        assertEquals("[1]", server.store.users[id]!!.get("professionInfos").toString())
        assertEquals("新玩家", UserInfo.nickname)
        assertTrue(UserInfo.hasCreatedUserInfo())
        val asked = routeAsked()
        // The main screen may be recorded by its route or by its class name; either passes.
        assertTrue("asked for $asked", asked == "/app/main_activity" || asked == "com.quanora.app.activity.MainActivity")
    }
}
