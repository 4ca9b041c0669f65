/*
 * Seeds the stub server with three invite codes owned by the logged-in user, only QNBBB marked
 * used. It then opens the invite-code screen through its route and checks the listing and both
 * copy actions. Copying from a code's row puts that code on the clipboard. Copying from row 0, the
 * head, puts the unused codes joined with '、' there, so QNBBB is not between them.
 */
package com.quanora.centre

import android.content.ClipboardManager
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import com.google.gson.JsonObject
import com.quanora.centre.activity.MyInviteCodeActivity
import com.quanora.user.idleUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubserver.ApiServer

@RunWith(RobolectricTestRunner::class)
class InviteCodeTest {
    private lateinit var server: ApiServer

    @After
    fun stop() = server.stop()

    @Test
    fun ownCodesAreListedAndOneOrAllUnusedAreCopied() {
        val (api, me) = centreSetup()
        server = api
        // Each pair is a code and whether it has been used.
        for ((code, used) in listOf("QNAAA" to false, "QNBBB" to true, "QNCCC" to false)) {
            server.store.inviteCodes[code] = JsonObject().apply {
                addProperty("inviteCode", code); addProperty("userId", me); addProperty("use", used)
            }
        }
        val screen = open("/centre/invite_code", MyInviteCodeActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.recycler).awaitItems(4)
        assertEquals(4, list.adapter!!.itemCount) // the head and the three codes
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        // Row 2 is the second code, QNBBB; a single code is copied even though it is used.
        list.tap(2, R.id.copy_tx)
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast())
        assertTrue(clipboard.primaryClip!!.getItemAt(0).text.contains("QNBBB"))
        // Row 0 is the head; its copy control gathers the unused codes in list order.
        list.tap(0, R.id.copy_tx)
        val all = clipboard.primaryClip!!.getItemAt(0).text.toString()
        assertTrue(all, all.contains("QNAAA、QNCCC"))
    }
}
