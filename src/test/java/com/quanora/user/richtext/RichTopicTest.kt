/*
 * Tests the topic picker opened from the short-post editor. It shows eight hot topics from the
 * stub server, starting with #原神#. A search for "独立" finds one topic whose row has no follow
 * button, and a search with no match empties the results. Tapping a found topic then closes the
 * picker without opening a page. The editor then holds "#独立游戏#" as one RichTopicSpan, with no
 * result relayed by the test.
 */
package com.quanora.user.richtext

import android.databinding.DataBindingUtil
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.quanora.user.R
import com.quanora.user.databinding.ActivityRichTopicBinding
import com.quanora.user.databinding.ItemSearchTopicBinding
import com.quanora.user.idleUntil
import com.quanora.user.login.LostRoutes
import com.quanora.user.richtext.activity.RichTopicActivity
import com.quanora.user.richtext.activity.ShortEditActivity
import com.quanora.user.richtext.parser.RichTextHelper
import com.quanora.user.richtext.span.RichTopicSpan
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.ApiServer

@RunWith(RobolectricTestRunner::class)
class RichTopicTest {
    /**
     * Assigned from editSetup at the start of the test and stopped after it.
     */
    private lateinit var server: ApiServer

    @After
    fun stop() = server.stop()

    @Test
    fun topicPickerShowsHotTopicsFindsOneAndPutsItInThePost() {
        server = editSetup().first
        // With null, RichTextHelper.open starts ShortEditActivity, which started() checks by
        // class.
        RichTextHelper.open(null)
        val editor = started(ShortEditActivity::class.java)
        editor.binding.topicIv.performClick()
        // The picker is started through navigation, not for a result, so started() picks it up
        // from the application.
        val picker = started(RichTopicActivity::class.java)
        val topics = DataBindingUtil.findBinding<ActivityRichTopicBinding>(picker.findViewById(R.id.recycler))!!
        // The stub server's hot topics fill the first list with eight rows.
        idleUntil { topics.recycler.adapter!!.itemCount == 8 }
        assertEquals("#原神#", row(topics.recycler, 0).topic.text.toString())

        topics.search.setText("独立")
        // The Enter key sends the search; the results go to a second list, recyclerSearch.
        topics.search.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        idleUntil { topics.recyclerSearch.adapter!!.itemCount == 1 }
        val found = row(topics.recyclerSearch, 0)
        // Topics are shown wrapped in # on both sides.
        assertEquals("#独立游戏#", found.topic.text.toString())
        // a picked topic is only picked: its row offers no follow button
        assertEquals(View.GONE, found.attention.visibility)

        // a search that finds nothing clears the results
        topics.search.setText("无此话题")
        topics.search.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        // The results list must drop to zero rows rather than keep the earlier match.
        idleUntil { topics.recyclerSearch.adapter!!.itemCount == 0 }
        assertEquals(0, topics.recyclerSearch.adapter!!.itemCount)

        // The same search runs again because the no-match search emptied the list that holds the
        // row to tap.
        topics.search.setText("独立")
        topics.search.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        idleUntil { topics.recyclerSearch.adapter!!.itemCount == 1 }
        // a pick only picks: the topic's page is not opened
        ARouter.setLogger(LostRoutes)
        LostRoutes.paths.clear()
        tapRow(topics.recyclerSearch, 0)
        // The tap alone finishes the picker.
        assertTrue(picker.isFinishing)
        assertTrue(LostRoutes.paths.isEmpty())
        val rich = editor.binding.rich
        // The editor's text is checked straight after the tap, so the pick reaches the editor
        // without any receiveResult call.
        assertEquals("#独立游戏#", rich.text.toString())
        assertEquals(1, rich.text.getSpans(0, rich.length(), RichTopicSpan::class.java).size)
    }

    private fun row(list: RecyclerView, position: Int): ItemSearchTopicBinding {
        // The helper waits for the row to be laid out before reading its binding.
        idleUntil { list.findViewHolderForAdapterPosition(position) != null }
        return DataBindingUtil.getBinding(list.findViewHolderForAdapterPosition(position)!!.itemView)!!
    }
}
