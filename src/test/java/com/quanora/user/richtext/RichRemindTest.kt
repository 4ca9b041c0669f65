/*
 * Tests the mention picker opened from the short-post editor. Only the followed user is listed at
 * first, and a search by nickname finds another user. Tapping a row returns a result without
 * opening a user page, and the editor then shows "@小红 " backed by one RichRemindSpan. The editor
 * starts the picker for a result, so the test builds the picker from that intent and relays the
 * picker's result back by hand.
 */
package com.quanora.user.richtext

import android.databinding.DataBindingUtil
import android.view.KeyEvent
import com.quanora.user.R
import com.quanora.user.databinding.ActivityRichRemindBinding
import com.alibaba.android.arouter.launcher.ARouter
import com.quanora.user.databinding.ItemSearchRemindBinding
import com.quanora.user.idleUntil
import com.quanora.user.login.LostRoutes
import com.quanora.user.richtext.activity.RichRemindActivity
import com.quanora.user.richtext.activity.ShortEditActivity
import com.quanora.user.richtext.parser.RichTextHelper
import com.quanora.user.richtext.span.RichRemindSpan
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.ApiServer
import java.util.concurrent.ConcurrentHashMap

@RunWith(RobolectricTestRunner::class)
class RichRemindTest {
    /**
     * Assigned from editSetup at the start of the test and stopped after it.
     */
    private lateinit var server: ApiServer

    @After
    fun stop() = server.stop()

    @Test
    fun mentionPickerListsFollowedUsersFindsOneAndPutsItInThePost() {
        // The second value is the logged-in user's id, used below as the key of the follow list.
        val (api, me) = editSetup()
        server = api
        val ming = addUser(server, "小明")
        addUser(server, "小红")
        // Only 小明 is followed, so the opening list holds one row; 小红 is reachable only through the
        // search.
        server.store.followedUsers[me] = ConcurrentHashMap.newKeySet<Long>().apply { add(ming) }
        RichTextHelper.open(null)
        val editor = started(ShortEditActivity::class.java)

        assertEquals(android.view.View.VISIBLE, editor.binding.remindIv.visibility)
        editor.binding.remindIv.performClick()
        val request = shadowOf(editor).nextStartedActivityForResult
        // The editor matches the returned mention by this request code.
        assertEquals(2, request.requestCode)
        // The picker is built here from the editor's request intent, since nothing starts it in
        // the test.
        val picker = Robolectric.buildActivity(RichRemindActivity::class.java, request.intent).setup().get()
        // findBinding on a view inside the layout yields the whole screen's binding.
        val remind = DataBindingUtil.findBinding<ActivityRichRemindBinding>(picker.findViewById(R.id.recycler_search))!!
        val list = remind.recyclerSearch
        idleUntil { list.adapter!!.itemCount == 1 }
        assertEquals("小明", row(list, 0).nick.text.toString())

        remind.search.setText("小红")
        remind.search.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        // Both conditions are needed: the count is already 1 before the search, while the list
        // still shows 小明.
        idleUntil { list.adapter!!.itemCount == 1 && row(list, 0).nick.text.toString() == "小红" }
        assertEquals("\"小红\"相关的用户", remind.tips.text.toString())

        // a pick only picks: the user's page is not opened
        ARouter.setLogger(LostRoutes)
        LostRoutes.paths.clear()
        tapRow(list, 0)
        assertTrue(LostRoutes.paths.isEmpty())
        // The picker's result code and intent are passed to the editor as its answer to the
        // request.
        shadowOf(editor).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        val rich = editor.binding.rich
        // A mention is the nickname after an @, followed by a trailing space.
        assertEquals("@小红 ", rich.text.toString())
        assertEquals(1, rich.text.getSpans(0, rich.length(), RichRemindSpan::class.java).size)
    }

    private fun row(list: android.support.v7.widget.RecyclerView, position: Int): ItemSearchRemindBinding {
        // A row is bound only once it is laid out, so the helper waits for its view holder before
        // it reads the row's binding.
        idleUntil { list.findViewHolderForAdapterPosition(position) != null }
        return DataBindingUtil.getBinding(list.findViewHolderForAdapterPosition(position)!!.itemView)!!
    }
}
