/*
 * Checks the game tab. Its pager is expected to show 全部 and three game types. The 全部 tab shows
 * five game cards, and the first card lists its type's topics by attendCount. Tapping the card
 * head is expected to start GameChartsActivity, built from the recorded intent, with one chart
 * item per topic of that type. ranked computes the expected order from the stub store, so the
 * checks follow whatever topics the store holds.
 */
package com.quanora.home

import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.quanora.home.fragment.game.GameChartsActivity
import com.quanora.home.fragment.game.GameChartsFragment
import com.quanora.home.fragment.game.GameClassifyFragment
import com.quanora.home.fragment.game.GameFragment
import com.quanora.home.fragment.game.epoxy.ItemGameCardModel
import com.quanora.home.fragment.game.item.GameChartsItemBuilder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class GameTabTest : HomeTestBase() {

    /** The names of the topics of game type [type], most talked about first. */
    private fun ranked(type: Int) = server.store.topics.values.filter { it.get("gameType").asInt == type }
            .sortedByDescending { it.get("attendCount").asLong }.map { it.get("topic").asString }

    @Test
    fun gameTypesShowTheirTopicRankingsAndACardOpensItsCharts() {
        logIn()
        // The first type-1 topic gets a far larger attendCount, so it must head that type's
        // ranking.
        val topic = server.store.topics.values.first { it.get("gameType").asInt == 1 }
        topic.addProperty("attendCount", 99999)
        val game = host(GameFragment.create())
        val pager = game.view!!.findViewById<ViewPager>(R.id.pager)
        assertEquals(listOf("全部", "手游", "PC", "主机"), (0 until 4).map { pager.adapter!!.getPageTitle(it) })
        val all = (pager.adapter as FragmentPagerAdapter).getItem(0) as GameClassifyFragment
        // The tab is ready once five game card models are present.
        idleUntil { all.adapter.models.count { it is ItemGameCardModel } == 5 }

        val list = shown(all.recyclerView!!, 4)
        // Turns the first card model's index into an adapter position to reach its laid-out view.
        val card = list.findViewHolderForAdapterPosition(all.adapter.indexOfModel(all.adapter.models.first { it is ItemGameCardModel }))!!.itemView
        // trim('#') removes hash marks around the title, so the compare holds whether or not the
        // label wraps the name in them.
        assertEquals("角色扮演", card.findViewById<TextView>(R.id.title).text.toString().trim('#'))
        val topics = card.findViewById<RecyclerView>(R.id.recycler)
        shown(topics, 1)
        // Every row of the card's nested list must match ranked(1) in order, so the card lists all
        // type-1 topics, most attended first.
        assertEquals(ranked(1), (0 until topics.adapter!!.itemCount).map {
            topics.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.title).text.toString().trim('#')
        })
        // Confirms the boosted topic heads the expected list itself.
        assertEquals(topic.get("topic").asString, ranked(1).first())

        card.findViewById<android.view.View>(R.id.card_head).performClick()
        idleUntil(300) { false }
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(GameChartsActivity::class.java.name, intent.component!!.className)
        val charts = Robolectric.buildActivity(GameChartsActivity::class.java, intent).setup().get()
        val fragment = charts.supportFragmentManager.fragments.first { it is GameChartsFragment } as GameChartsFragment
        idleUntil { fragment.adapter.models.any { it is GameChartsItemBuilder } }
        // One chart item per type-1 topic.
        assertEquals(ranked(1).size, fragment.adapter.models.count { it is GameChartsItemBuilder })
    }
}
