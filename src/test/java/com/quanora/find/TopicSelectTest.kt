/*
 * Checks choosing one of the user's managed topics. The logged-in user is made master of topics
 * 5006 and 5008 in the stub store before the page opens, so exactly those two are listed. Picking
 * the first row is expected to return RESULT_OK with a topic extra and close the page. The managed
 * topics are also expected in FindExtraInfo's cache.
 */
package com.quanora.find

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.quanora.find.activity.TopicSelectActivity
import com.quanora.find.applicaiton.FindExtraInfo
import com.quanora.user.idleUntil
import com.quanora.user.richtext.started
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.ApiServer

@RunWith(RobolectricTestRunner::class)
class TopicSelectTest {
    private lateinit var server: ApiServer

    @After
    fun stop() = server.stop()

    @Test
    fun choosesOneOfMyManagedTopics() {
        val (api, me) = findSetup()
        server = api
        // The master ids are set before the page is opened, so its first load already sees them.
        server.store.topics["5006"]!!.addProperty("topicMasterUserId", me)
        server.store.topics["5008"]!!.addProperty("topicMasterUserId", me)
        ARouter.getInstance().build("/topic/topic_select").navigation(RuntimeEnvironment.getApplication())
        val select = started(TopicSelectActivity::class.java)
        val list = select.supportFragmentManager.fragments[0].view!!.findViewById<RecyclerView>(R.id.recycler)
        assertEquals(2, list.awaitItems(2))
        assertTrue(FindExtraInfo.getLastTopicManagedCache().contains("5006"))
        // awaitItems counts adapter items, but a view holder exists only once its row is laid out,
        // so the test waits for it too.
        idleUntil { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.add).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(select).resultCode)
        assertTrue(shadowOf(select).resultIntent.hasExtra("topic"))
        assertTrue(select.isFinishing)
    }
}
