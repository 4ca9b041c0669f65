/*
 * Drives the topic pages against a stub API server under Robolectric. Each test gets the server
 * from findSetup, routes to a page with ARouter, and waits for the server's data to reach the
 * views before it asserts. The first test seeds a forwarded post on topic 5002. It then checks the
 * tabs, how the post renders, the not-interested pop-up and following the topic. The second test
 * checks the newer topic details page for topic 5003.
 */
package com.quanora.find

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.quanora.find.activity.TopicDetailsActivity
import com.quanora.find.topic.activity.TopicActivity
import com.quanora.home.activity.UninterestedActivity
import com.quanora.user.idleUntil
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import com.quanora.centre.activity.content.TopicWorkListFragment
import com.quanora.find.topic.fragment.TopicContentFragment
import com.quanora.user.richtext.addUser
import com.quanora.user.richtext.started
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import stubserver.ApiServer
import stubserver.HomeEndpoints

@RunWith(RobolectricTestRunner::class)
class TopicPageTest {
    /**
     * Each test must assign this before anything can fail, because stop reads it after every test
     * and an unassigned lateinit throws.
     */
    private lateinit var server: ApiServer

    @After
    fun stop() = server.stop()

    /**
     * Collects the text of every TextView in the tree, depth first in child order. A ViewGroup
     * flattens its children's lists, a TextView gives its one text, and any other view gives an
     * empty list. A row with a tag label and a nested group of two TextViews yields three strings.
     */
    private fun View.texts(): List<String> = (this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).texts() } }
            ?: listOfNotNull((this as? TextView)?.text?.toString())

    @Test
    fun topicPageShowsTheTopicItsPostsAndWorksTabsAndFollowsIt() {
        val (api, me) = findSetup()
        server = api
        // The original post, by a second user; its articleId becomes the forwarded post's
        // srcArticleId below.
        val origin = HomeEndpoints.addPost(server.store, addUser(server, "原作者"), "原帖的正文", System.currentTimeMillis())
        // Posted 7,200,000 ms (two hours) ago, which is why 2小时前 is expected. Topic id 5002 puts
        // it on this topic's page, and tag 301 is expected to show as 开放世界.
        HomeEndpoints.addPost(server.store, me, "转一下", System.currentTimeMillis() - 7_200_000).apply {
            getAsJsonArray("topicIds").add("5002"); getAsJsonArray("tagIds").add(301); addProperty("srcArticleId", origin["articleId"].asString)
        }
        ARouter.getInstance().build("/find/topicActivity").withString("topicId", "5002").navigation(RuntimeEnvironment.getApplication())
        val page = started(TopicActivity::class.java)
        // The title is filled only after the topic loads from the server, so the test waits rather
        // than reading it right after start.
        idleUntil { page.binding.title.text.isNotEmpty() }
        assertEquals("独立游戏", page.binding.title.text.toString())
        val tabs = page.findViewById<ViewPager>(R.id.viewpage).adapter!!
        // The first tab is checked by its title, the second by the class of fragment the adapter
        // creates for it.
        assertEquals(listOf("帖子", TopicWorkListFragment::class.java.name),
                listOf(tabs.getPageTitle(0).toString(), (tabs as FragmentPagerAdapter).getItem(1).javaClass.name))
        assertTrue(tabs.getItem(0) is TopicContentFragment)
        // its post as the feeds show one: the tag, the publish time, the forwarded post
        val posts = page.supportFragmentManager.fragments.filterIsInstance<TopicContentFragment>().first().recyclerView!!
        posts.awaitItems(3)
        // Measuring and laying out at 1080x1920 makes the RecyclerView bind its rows; without
        // layout it has no child views for texts() to read.
        posts.measure(1080, 1920)
        posts.layout(0, 0, 1080, 1920)
        assertTrue(posts.texts().containsAll(listOf("开放世界", "2小时前", "@原作者", "原帖的正文")))
        // a post's close button asks in the not-interested pop-up why
        posts.findViewById<View>(com.quanora.home.R.id.close).performClick()
        // The close button opens the pop-up as a separate activity, which started returns here.
        val popUp = started(UninterestedActivity::class.java)
        popUp.findViewById<View>(com.quanora.home.R.id.reason_author).performClick()
        assertEquals("不想看这个作者", ShadowToast.getTextOfLatestToast())
        assertTrue(popUp.isFinishing)
        page.binding.attention.performClick()
        // Following goes through the server, so the test waits until the store records topic 5002
        // for this user before checking the button label.
        idleUntil { server.store.followedTopics[me]?.contains("5002") == true }
        assertEquals("已关注", page.binding.attention.text.toString())
    }

    @Test
    fun newTopicPageShowsTheTopicAndItsMaster() {
        server = findSetup().first
        // No post is seeded for topic 5003, so only the topic's own fields are checked.
        ARouter.getInstance().build("/topic/new_topic_details").withString("topicId", "5003").navigation(RuntimeEnvironment.getApplication())
        val page = started(TopicDetailsActivity::class.java)
        idleUntil { page.binding.title.text.isNotEmpty() }
        assertEquals("游戏开发", page.binding.title.text.toString())
        assertEquals("申请话题主", page.binding.apply.text.toString())
        assertTrue(page.findViewById<TextView>(R.id.counts).text.contains("阅读"))
    }
}
