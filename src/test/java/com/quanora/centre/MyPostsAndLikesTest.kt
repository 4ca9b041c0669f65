/*
 * Seeds the stub server with two posts by the logged-in user and two by another user, only one of
 * which the user likes, then checks both personal lists. The user's own posts must come back
 * newest first. The liked list must hold just the liked post. Both lists are read through posts(),
 * which returns a function so idleUntil can read the adapter again as the server replies arrive.
 */
package com.quanora.centre

import android.support.v4.app.FragmentActivity
import com.quanora.base.loader.ListLoadDataFragment
import com.quanora.centre.activity.content.MyPraiseListActivity
import com.quanora.centre.activity.content.MyPublishListActivity
import com.quanora.home.activity.content.item.list.BoutiqueItem
import com.quanora.user.idleUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.ApiServer
import stubserver.HomeEndpoints

@RunWith(RobolectricTestRunner::class)
class MyPostsAndLikesTest {
    private lateinit var server: ApiServer

    @After
    fun stop() = server.stop()

    @Test
    fun myPostsNewestFirstAndThePostsILike() {
        val (api, me) = centreSetup()
        server = api
        val other = addUser(server, "作者", "13800000002")
        // The first post is 60000 ms older than the second, which fixes the expected newest-first
        // order.
        val now = System.currentTimeMillis()
        HomeEndpoints.addPost(server.store, me, "我的第一帖", now - 60_000)
        HomeEndpoints.addPost(server.store, me, "我的第二帖", now)
        val liked = HomeEndpoints.addPost(server.store, other, "别人的帖", now).get("articleId").asString
        HomeEndpoints.addPost(server.store, other, "没点赞的帖", now)
        // Replaces any like set of the user with just this one post.
        server.store.likes[me] = mutableSetOf(liked)

        MyPublishListActivity.launch()
        val mine = posts(started(MyPublishListActivity::class.java))
        idleUntil { mine().size == 2 }
        assertEquals(listOf("我的第二帖", "我的第一帖"), mine())

        val likes = posts(open("/centre/new_praise_list", MyPraiseListActivity::class.java))
        idleUntil { likes().isNotEmpty() }
        assertEquals(listOf("别人的帖"), likes())
    }

    /** The posts a one-list page shows. */
    private fun posts(page: FragmentActivity): () -> List<String> = {
        (page.supportFragmentManager.fragments[0] as ListLoadDataFragment).adapter.models
                .filterIsInstance<BoutiqueItem>().map { it.model.data.content }
    }
}
