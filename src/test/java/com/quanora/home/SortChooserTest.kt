/*
 * Checks HomeSortActivity.show directly. With current index 1, the chooser is expected to mark
 * 关注的人 in blue. Tapping item 2 is expected to pass 2 to the callback and close the chooser.
 */
package com.quanora.home

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.quanora.home.activity.HomeSortActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class SortChooserTest : HomeTestBase() {

    @Test
    fun theSortChooserMarksTheCurrentSortAndReturnsTheChosenOne() {
        // An empty fragment is hosted only to get a running activity for the anchor view.
        val host = host(android.support.v4.app.Fragment()).activity!!
        val anchor = View(host).also { host.setContentView(it) }
        // -1 means the callback has not run.
        var chosen = -1
        HomeSortActivity.show(anchor, 1, arrayListOf("全部", "关注的人", "关注的话题"), { chosen = it })
        idleUntil(300) { false }
        val sort = Robolectric.buildActivity(HomeSortActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val items = sort.findViewById<LinearLayout>(R.id.item_container)
        assertEquals("关注的人", (items.getChildAt(1) as TextView).text.toString())
        assertEquals(host.resources.getColor(R.color.blue_home_027aff), (items.getChildAt(1) as TextView).currentTextColor)
        items.getChildAt(2).performClick()
        assertEquals(2, chosen)
        assertTrue(sort.isFinishing)
    }
}
