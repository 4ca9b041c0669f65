/*
 * Opens another user's space page against a stub server holding one post and one game by that
 * user. It checks the page's name, both tab titles, and the follow and chat actions. Follow is
 * clicked only once the head reads '关注'. The test then waits for '已关注' before checking that the
 * server recorded the follow and that the fan count reads 1. Switching the pager to its second
 * page makes that page's list show the game.
 */
package com.quanora.centre

import android.support.v4.view.ViewPager
import android.widget.TextView
import com.quanora.centre.activity.user.UserSpaceActivity
import com.quanora.user.idleUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.ApiServer
import stubserver.CentreEndpoints
import stubserver.HomeEndpoints

@RunWith(RobolectricTestRunner::class)
class UserSpaceTest {
    private lateinit var server: ApiServer

    @After
    fun stop() = server.stop()

    @Test
    fun spaceShowsTheUserFollowsAndChatsAndListsPostsAndWorks() {
        val (api, me) = centreSetup()
        server = api
        val author = addUser(server, "作者", "13800000002")
        HomeEndpoints.addPost(server.store, author, "作者的帖子", System.currentTimeMillis())
        CentreEndpoints.addGame(server, author, "跳一跳", "跳到终点", "5001", 1)

        UserSpaceActivity.launch(author.toString())
        val space = started(UserSpaceActivity::class.java)
        idleUntil { space.findViewById<TextView>(R.id.space_name).text == "作者" }
        val pager = space.findViewById<ViewPager>(R.id.viewpage)
        // Page 0 is posts and page 1 is works; the fragment indexes used below rely on this order.
        assertEquals(listOf("帖子", "作品"), (0..1).map { pager.adapter!!.getPageTitle(it).toString() })

        // Two items are awaited: row 0 is the head with follow, fan count and chat, and the post
        // follows it.
        val posts = space.supportFragmentManager.fragments[0].view!!.findList()!!.awaitItems(2)
        val head = posts.row(0)
        val watch = head.findViewById<TextView>(R.id.head_watch)
        idleUntil { watch.text == "关注" }
        watch.performClick()
        idleUntil { watch.text == "已关注" }
        assertTrue(server.store.followedUsers[me]!!.contains(author))
        assertEquals("1\n粉丝", head.findViewById<TextView>(R.id.head_fan_count).text.toString())
        head.findViewById<TextView>(R.id.head_chat).performClick()
        assertTrue(routeAsked() in setOf("/message/chatRouter", "com.quanora.message.activity.ChatRouterActivity"))

        pager.currentItem = 1
        val works = space.supportFragmentManager.fragments[1].view!!.findList()!!
        // The works list is read after its page is made current, and the test waits until row 0
        // has a game_name view.
        idleUntil { works.row(0).findViewById<TextView>(R.id.game_name) != null }
        assertEquals("跳一跳", works.row(0).findViewById<TextView>(R.id.game_name).text.toString())
    }
}
