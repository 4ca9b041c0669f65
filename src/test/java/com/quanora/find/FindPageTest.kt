/*
 * Hosts the find page, reached by router path, and a knowledge child page on their own, against
 * the stub server from findSetup. The first test checks that the pager has two pages and that the
 * search icon starts the main search activity. It also checks that a CategoryChangeEvent posted on
 * the event bus moves the pager to page 1 and the knowledge page's tabs to index 2. The second
 * test checks that one knowledge category lists two article titles in order.
 */
package com.quanora.find

import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.quanora.find.fragment.FindFragment
import com.quanora.find.fragment.KnowledgeChildFragment
import com.quanora.home.host
import com.quanora.user.event.CategoryChangeEvent
import com.quanora.user.idleUntil
import org.greenrobot.eventbus.EventBus
import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.ApiServer

@RunWith(RobolectricTestRunner::class)
class FindPageTest {
    private lateinit var server: ApiServer

    @After
    fun stop() = server.stop()

    @Test
    fun findPageShowsRankingAndKnowledgeAndTurnsToAKnowledgeCategory() {
        server = findSetup().first
        val find = host(ARouter.getInstance().build("/find/fragment_find").navigation() as Fragment) as FindFragment
        val pager = find.view!!.findViewById<ViewPager>(R.id.pager)
        idleUntil { pager.adapter?.count == 2 }
        assertEquals(0, pager.currentItem)
        find.view!!.findViewById<android.view.View>(R.id.search_iv).performClick()
        // A condition that never holds makes idleUntil run for its whole 300 limit, giving the
        // click time to start the next activity.
        idleUntil(300) { false }
        assertEquals("com.quanora.search.activity.MainSearchActivity", shadowOf(find.activity).nextStartedActivity.component!!.className)

        // This event is the only input: the outer pager and, after it, the knowledge page's inner
        // tabs both move in response.
        EventBus.getDefault().post(CategoryChangeEvent("3", 1))
        idleUntil { pager.currentItem == 1 && find.childFragmentManager.fragments.size == 2 }
        val knowledge = find.childFragmentManager.fragments[1]
        val tabs = knowledge.view!!.findViewById<ViewPager>(R.id.pager)
        // The inner tabs move a little after the knowledge page appears, so the main looper is
        // advanced 200 ms before they are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals(2, tabs.currentItem)
        assertEquals("美术", tabs.adapter!!.getPageTitle(2))
    }

    @Test
    fun knowledgeCategoryListsItsArticles() {
        server = findSetup().first
        val child = host(KnowledgeChildFragment.create(2, "技术"))
        val recycler = child.recyclerView!!
        // awaitItems returns the count it saw, which must be exactly 2 once at least 2 have
        // loaded.
        assertEquals(2, recycler.awaitItems(2))
        // The second row's holder exists only after it is laid out, so it is awaited before the
        // titles are read.
        idleUntil { recycler.findViewHolderForAdapterPosition(1) != null }
        val titles = (0..1).map { recycler.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.topic).text.toString() }
        assertEquals(listOf("着色器入门", "着色器入门（下）"), titles)
    }
}
