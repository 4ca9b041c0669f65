/*
 * Saves a short draft and a long draft through DraftManager and checks the drafts page. Both
 * drafts are listed. Edit mode shows a delete control, and a tap there deletes the draft after a
 * confirmation. Leaving edit mode makes a tap open the long-text editor.
 */
package com.quanora.centre

import android.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.quanora.centre.activity.content.DraftsListActivity
import com.quanora.user.idleUntil
import com.quanora.user.richtext.activity.LongEditActivity
import com.quanora.user.richtext.draft.manager.DraftManager
import com.quanora.user.richtext.entity.DraftEditEntity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stubserver.ApiServer

@RunWith(RobolectricTestRunner::class)
class DraftsTest {
    private lateinit var server: ApiServer

    @After
    fun stop() = server.stop()

    @Test
    fun draftsAreListedDeletedInEditModeAndOpenedInTheirEditor() {
        server = centreSetup().first
        DraftManager.save(DraftEditEntity(true).apply { shortContent = "短草稿"; editTime = 1000 })
        DraftManager.save(DraftEditEntity(false).apply { longTitle = "长草稿"; longContent = "正文"; editTime = 2000 })
        val drafts = open("/centre/new_drafts_list", DraftsListActivity::class.java)
        val list = drafts.list().awaitItems(2)
        assertEquals(2, list.adapter!!.itemCount)

        val edit = drafts.findViewById<TextView>(R.id.right_text)
        edit.performClick()
        assertEquals("完成", edit.text.toString())
        // Row order is not assumed, so the short draft's position is found by its content text.
        val short = (0..1).first { list.row(it).findViewById<TextView>(R.id.draft_content).text == "短草稿" }
        assertEquals(View.VISIBLE, list.row(short).findViewById<View>(R.id.draft_delete).visibility)
        list.row(short).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The count drops only after the confirmation is accepted, and the store then holds only
        // the long draft.
        idleUntil { list.adapter!!.itemCount == 1 }
        assertEquals(listOf("长草稿"), DraftManager.DraftStore.loadAll().map { it.longTitle })

        // A second tap leaves edit mode, so the tap on the remaining row opens its editor instead
        // of asking to delete it.
        edit.performClick()
        list.row(0).performClick()
        assertEquals(LongEditActivity::class.java.name, routeAsked())
    }
}
