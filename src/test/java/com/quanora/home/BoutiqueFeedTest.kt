/*
 * Checks that the boutique feed caches its latest posts. A first open loads three posts from the
 * server. With the server stopped, a second open shows the same three. A pull to refresh on a new
 * server, copied from the old store, then adds the newer post on top. An ArticleDeletedEvent on
 * the EventBus is expected to drop that post again.
 */
package com.quanora.home

import android.support.v4.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.quanora.home.activity.content.item.list.BoutiqueItem
import com.quanora.home.event.ArticleDeletedEvent
import com.quanora.home.fragment.boutique.NewBoutiqueFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.greenrobot.eventbus.EventBus
import org.junit.Test

class BoutiqueFeedTest : HomeTestBase() {

    /**
     * Each call builds a fresh home in a new host page, which is how a next start of the app is
     * played here.
     */
    private fun openBoutique(): NewBoutiqueFragment {
        val home = host(ARouter.getInstance().build("/home/fragment_home").navigation() as Fragment)
        idleUntil(300) { false }
        return home.childFragmentManager.fragments.first { it is NewBoutiqueFragment } as NewBoutiqueFragment
    }

    private fun posts(boutique: NewBoutiqueFragment) =
            boutique.adapter.models.filterIsInstance<BoutiqueItem>().map { it.model.data.content }

    @Test
    fun latestPostsAreKeptAndShownFromTheCacheOnTheNextStartUntilPulledAgain() {
        logIn()
        val author = user("作者")
        // Posted 30, 20 and 10 minutes ago, yet 第一条 is listed first: the feed shows newest first.
        post(author, "第三条", 30)
        post(author, "第二条", 20)
        post(author, "第一条", 10)

        val first = openBoutique()
        idleUntil { posts(first).size == 3 }
        assertEquals(listOf("第一条", "第二条", "第三条"), posts(first))
        // The last model is expected to be the last-watched marker, after the posts.
        assertTrue(first.adapter.models.last() is ItemHomeLastwatchBindingModel_)

        val newest = post(author, "最新一条", 1).get("articleId").asString
        // With the server stopped, the cache is the second open's only source.
        server.stop()
        val next = openBoutique()
        idleUntil { posts(next).size == 3 }
        assertEquals(listOf("第一条", "第二条", "第三条"), posts(next))

        // Inside also, server still names the stopped server, so its users and articles, including
        // the newest post, are copied before the field is reassigned.
        server = com.quanora.user.startServer().also {
            it.store.users.putAll(server.store.users)
            it.store.articles.putAll(server.store.articles)
        }
        next.refreshLayout!!.autoRefresh()
        idleUntil { posts(next).size == 4 }
        assertEquals("最新一条", posts(next).first())

        // a post deleted on its own page leaves the feed
        EventBus.getDefault().post(ArticleDeletedEvent(newest))
        // This is checked without a wait, so the event is expected to update the list at once.
        assertEquals(listOf("第一条", "第二条", "第三条"), posts(next))
    }
}
