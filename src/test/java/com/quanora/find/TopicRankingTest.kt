/*
 * Checks the topic ranking tab: ten topics are expected, with the first row showing rank 1 and 原神.
 * Tapping the search bar is expected to start the main search page. The page is reached through
 * mainTab, and its list through the fragment's child fragment manager.
 */
package com.quanora.find

import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.quanora.centre.mainTab
import com.quanora.find.fragment.TopicOmnRankFragment
import com.quanora.user.idleUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.ApiServer

@RunWith(RobolectricTestRunner::class)
class TopicRankingTest {
    private lateinit var server: ApiServer

    @After
    fun stop() = server.stop()

    @Test
    fun rankingPagesTopicsByHeatAndTheSearchBarAsksForSearch() {
        server = findSetup().first
        val page = mainTab(com.quanora.app.R.id.topic_rb) as TopicOmnRankFragment
        val list = page.childFragmentManager.findFragmentById(R.id.topic_list) as TopicOmnRankFragment.TopicListFragment
        val recycler = list.recyclerView!!
        // The count is compared with 10, so the first page must hold exactly ten topics.
        assertEquals(10, recycler.awaitItems(10))
        val first = recycler.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("1", first.findViewById<TextView>(R.id.ranking).text.toString())
        assertEquals("原神", first.findViewById<TextView>(R.id.topic).text.toString())
        page.view!!.findViewById<TextView>(R.id.search_bar).performClick()
        // The always-false condition means the call is used only for its wait, giving the click's
        // start request time to land before the shadow is read.
        idleUntil(300) { false }
        assertEquals("com.quanora.search.activity.MainSearchActivity", shadowOf(page.activity).nextStartedActivity.component!!.className)
    }
}
