/*
 * Drives the invite flow under Robolectric against the test server: the invite page, the code
 * entry screen, and the invitation and game-over dialogs. Each test builds an activity and clicks
 * its views. It waits with idleUntil for the server's answers, then checks where the app went
 * through routeAsked. Server state is changed directly through server.store, which decides whether
 * the invitation dialog hands out a code or routes to game over.
 */
package com.quanora.user.login

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.quanora.user.R
import com.quanora.user.login.invite.GameOverDialog
import com.quanora.user.login.invite.InvitationCodeDialog
import com.quanora.user.login.invite.InviteActivity
import com.quanora.user.login.invite.InviteCodeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class InviteTest : LoginTestBase() {

    /**
     * Both forms are accepted because routeAsked gives the started activity's class name when the
     * route resolves, or the path the router logged as not found otherwise. Each call clears what
     * was recorded, so a later call sees only newer requests.
     */
    private fun assertRoute(path: String, className: String) {
        val asked = routeAsked()
        assertTrue("asked for $asked", asked == path || asked == className)
    }

    private fun inviteCodeScreen(): InviteCodeActivity {
        // Both tests that use the code screen start it with the same goto and address extras, so
        // they begin from the same state.
        val intent = Intent(app, InviteCodeActivity::class.java).putExtra("goto", "register").putExtra("address", 1)
        return Robolectric.buildActivity(InviteCodeActivity::class.java, intent).setup().get()
    }

    @Test
    fun invitePageShowsTheServersPictureAndLeadsToTheInviteCode() {
        val page = Robolectric.buildActivity(InviteActivity::class.java).setup().get()
        // The photo URL arrives from the server asynchronously, so the check waits until the bound
        // model's photo field is non-empty before comparing it.
        idleUntil { page.binding().model!!.photo.get()!!.isNotEmpty() }
        assertEquals(server.baseUrl() + "image/invite/page.png", page.binding().model!!.photo.get())
        page.findViewById<TextView>(R.id.registered).performClick()
        assertRoute("/user/invite_code_activity", InviteCodeActivity::class.java.name)
    }

    @Test
    fun anEnteredInviteCodeGoesOnToRegister() {
        val screen = inviteCodeScreen()
        // With the field still empty, confirming only shows the hint toast and nothing is routed.
        screen.findViewById<TextView>(R.id.sure).performClick()
        assertEquals(app.getString(R.string.string_login_invite_hint), toast())
        screen.findViewById<EditText>(R.id.invite_edit).setText("QN0001")
        screen.findViewById<TextView>(R.id.sure).performClick()
        assertRoute("/user/register_activity", "com.quanora.user.login.register.RegisterActivity")
        // After asking for the register page, the code screen finishes itself.
        assertTrue(screen.isFinishing)
    }

    @Test
    fun theInvitationDialogDrawsACodeForTheInviteScreenThenItIsGameOver() {
        val screen = inviteCodeScreen()
        screen.openInvitationDialog()
        assertRoute("/user/invitationCode", InvitationCodeDialog::class.java.name)
        // The router only records the request, so the dialog activity is built here by hand.
        val dialog = Robolectric.buildActivity(InvitationCodeDialog::class.java).setup().get()
        val button = dialog.findViewById<TextView>(R.id.registered)
        assertEquals(app.getString(R.string.string_invite_go), button.text.toString())
        button.performClick()
        // The first click fetches a code from the server. The button switches to the use label and
        // the code view becomes visible once the answer has arrived.
        idleUntil { button.text.toString() == app.getString(R.string.string_invite_use) }
        assertEquals(View.VISIBLE, dialog.findViewById<TextView>(R.id.invite_code).visibility)
        val code = dialog.findViewById<TextView>(R.id.invite_code).text.toString()
        // The second click passes the drawn code back into the code screen's edit field and
        // finishes the dialog.
        button.performClick()
        idleUntil { screen.findViewById<EditText>(R.id.invite_edit).text.toString() == code }
        assertEquals(code, screen.findViewById<EditText>(R.id.invite_edit).text.toString())
        assertTrue(dialog.isFinishing)

        // Once every stored invite code is marked used, a new draw has nothing to give, so the
        // fresh dialog finishes and asks for game over instead.
        server.store.inviteCodes.values.forEach { it.addProperty("use", true) }
        val again = Robolectric.buildActivity(InvitationCodeDialog::class.java).setup().get()
        again.findViewById<TextView>(R.id.registered).performClick()
        idleUntil { again.isFinishing }
        assertRoute("/user/gameover", GameOverDialog::class.java.name)
        val gameOver = Robolectric.buildActivity(GameOverDialog::class.java).setup().get()
        assertEquals("@示例账号", gameOver.findViewById<TextView>(R.id.wanbei).text.toString())
        (gameOver.findViewById<View>(android.R.id.content) as android.view.ViewGroup).getChildAt(0).performClick()
        assertTrue(gameOver.isFinishing)
    }

    /**
     * Looks up the data binding on the first child of the content frame, which is the inflated
     * layout. The !! fails the test if that view carries no binding.
     */
    private fun InviteActivity.binding() = android.databinding.DataBindingUtil.findBinding<com.quanora.user.databinding.ActivityInviteBinding>(findViewById<View>(android.R.id.content).let { (it as android.view.ViewGroup).getChildAt(0) })!!
}
