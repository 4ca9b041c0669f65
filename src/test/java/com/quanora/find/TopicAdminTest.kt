/*
 * Covers the topic admin flow. A user made master of topic 5004 opens its detail screen and clicks
 * the buttom control, after which the list grows past 8 rows. The user then edits the introduction
 * in TopicEditActivity and clicks buttom again to save, and the server's brief must come back
 * trimmed. The editor's result travels back only through receiveResult, passed by hand. The second
 * test opens the top-title editor with a starting text and checks its character counter and the
 * text it returns as its result.
 */
package com.quanora.find

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.quanora.find.topic.activity.TopicDetailActivity
import com.quanora.find.topic.activity.TopicEditActivity
import com.quanora.find.topic.activity.TopicTopTitleEditActivity
import com.quanora.user.idleUntil
import com.quanora.user.richtext.started
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.ApiServer

@RunWith(RobolectricTestRunner::class)
class TopicAdminTest {
    private lateinit var server: ApiServer
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun stop() = server.stop()

    @Test
    fun masterEditsTheIntroductionAndSavesIt() {
        val (api, me) = findSetup()
        server = api
        // The topic gets this user as master before the screen opens, so the screen loads it that
        // way.
        server.store.topics["5004"]!!.addProperty("topicMasterUserId", me)
        ARouter.getInstance().build("/find/topic_detail_activity").withString("topicId", "5004").withLong("userId", me).navigation(app)
        val admin = started(TopicDetailActivity::class.java)
        val recycler = admin.findViewById<RecyclerView>(R.id.recycler)
        recycler.awaitItems(8)
        row(recycler, R.id.buttom).performClick()
        // The list growing past 8 rows shows the first buttom click took effect before the rows
        // are searched again.
        idleUntil { recycler.adapter!!.itemCount > 8 }
        // the introduction (type 1) opens the editor, whose text comes back as the result
        rows(recycler).filter { it.findViewById<TextView>(R.id.content) != null }[1].performClick()
        val request = shadowOf(admin).nextStartedActivityForResult
        val editor = started(TopicEditActivity::class.java, request.intent)
        // The spaces around the text let the test check that the saved brief is trimmed.
        editor.findViewById<EditText>(R.id.edit).setText(" 新的简介 ")
        editor.findViewById<android.view.View>(R.id.right_text_layout).performClick()
        val result = shadowOf(editor)
        shadowOf(admin).receiveResult(request.intent, result.resultCode, result.resultIntent)
        // The second buttom click saves; the test waits until the server's topic has a brief.
        row(recycler, R.id.buttom).performClick()
        idleUntil { server.store.topics["5004"]!!.has("brief") }
        assertEquals("新的简介", server.store.topics["5004"]!!.get("brief").asString)
    }

    @Test
    fun topTitleEditorReturnsTheTitle() {
        server = findSetup().first
        ARouter.getInstance().build("/find/topic_top_title_edit_activity").withString(TopicEditActivity.getContentKey(), "置顶").navigation(app)
        val editor = started(TopicTopTitleEditActivity::class.java)
        assertEquals("置顶", editor.binding.edit.text.toString())
        editor.binding.edit.setText("置顶文案")
        editor.binding.executePendingBindings()
        // Four characters against a limit of 22; executePendingBindings updates the counter before
        // it is read.
        assertEquals("4 / 22", editor.binding.count.text.toString())
        editor.findViewById<android.view.View>(R.id.right_text_layout).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
        assertEquals("置顶文案", shadowOf(editor).resultIntent.getStringExtra("name"))
    }

    /**
     * Collects the item view of each adapter position that gets a holder, waiting up to 200 for
     * each; positions never bound are left out.
     */
    private fun rows(recycler: RecyclerView) = (0 until recycler.adapter!!.itemCount).mapNotNull {
        idleUntil(200) { recycler.findViewHolderForAdapterPosition(it) != null }
        recycler.findViewHolderForAdapterPosition(it)?.itemView
    }

    /**
     * Returns the view with this id from the first row that has one; first() throws
     * NoSuchElementException if no row does.
     */
    private fun row(recycler: RecyclerView, id: Int) = rows(recycler).mapNotNull { it.findViewById<android.view.View>(id) }.first()
}
