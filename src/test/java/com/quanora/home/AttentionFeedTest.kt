/*
 * Checks the home attention feed. A followed user's post and a post on a followed topic are
 * expected; a stranger's unrelated post is not. The sort header then opens HomeSortActivity, built
 * from the recorded intent. Its second choice narrows the feed to followed users' posts and
 * relabels the header.
 */
package com.quanora.home

import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.quanora.common.adapter.UniversalAdapter
import com.quanora.home.activity.HomeSortActivity
import com.quanora.home.fragment.AttentionFragment
import com.quanora.home.model.include.HomeItemModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class AttentionFeedTest : HomeTestBase() {

    /**
     * Reads the content of each adapter item backed by a HomeItemModel, in list order; headers and
     * other items drop out through mapNotNull.
     */
    private fun shownPosts(list: RecyclerView) =
            (list.adapter as UniversalAdapter).itemModels.mapNotNull { (it.data as? HomeItemModel)?.data?.content }

    @Test
    fun followedUsersAndTopicsFeedAndTheSortHeaderChoosesBetweenThem() {
        val me = logIn()
        val friend = user("朋友")
        val stranger = user("路人")
        follow(me, friend)
        // Topic 5001 is followed directly in the store, as follow does for users.
        server.store.followedTopics.getOrPut(me) { mutableSetOf() }.add("5001")
        // Ages of 1, 2 and 3 minutes make the friend's post the newest, matching the order
        // asserted below.
        post(friend, "朋友的新动态", 1)
        post(stranger, "话题里的讨论", 2).getAsJsonArray("topicIds").add("5001")
        post(stranger, "与我无关", 3)

        val home = host(ARouter.getInstance().build("/home/fragment_home").navigation() as android.support.v4.app.Fragment)
        idleUntil(300) { false }
        // Page 0 is the attention feed; the home page opens on another page, so this one is
        // selected here.
        home.view!!.findViewById<ViewPager>(R.id.pager).currentItem = 0
        val attention = home.childFragmentManager.fragments.first { it is AttentionFragment }
        val list = shown(attention.view!!.findViewById(R.id.recycler), 2)
        assertEquals(listOf("朋友的新动态", "话题里的讨论"), shownPosts(list))

        // the sort header: "关注的人" keeps the followed users' posts only
        val header = attention.view!!.findViewById<android.view.ViewGroup>(R.id.header).getChildAt(0)
        assertEquals("全部", header.findViewById<TextView>(R.id.sort_text).text.toString())
        header.performClick()
        idleUntil(300) { false }
        val intent = shadowOf(app).nextStartedActivity
        // Robolectric does not start the activity on its own, so the test builds it from the next
        // started intent.
        val sort = Robolectric.buildActivity(HomeSortActivity::class.java, intent).setup().get()
        val choices = sort.findViewById<LinearLayout>(R.id.item_container)
        // Three choices: index 1 is 关注的人, as the header label checked afterwards shows.
        assertEquals(3, choices.childCount)
        choices.getChildAt(1).performClick()
        // The feed reloads after the choice, so the test waits until one post is left.
        idleUntil { shownPosts(list).size == 1 }
        assertEquals(listOf("朋友的新动态"), shownPosts(list))
        assertEquals("关注的人", header.findViewById<TextView>(R.id.sort_text).text.toString())
        assertEquals(View.VISIBLE, header.visibility)
    }
}
