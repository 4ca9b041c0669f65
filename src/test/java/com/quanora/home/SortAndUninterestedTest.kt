package com.quanora.home

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.quanora.home.activity.HomeSortActivity
import com.quanora.home.activity.UninterestedActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class SortAndUninterestedTest : HomeTestBase() {

    @Test
    fun theSortChooserReturnsTheChosenSortAndTheNotInterestedPopUpTheReason() {
        val host = host(android.support.v4.app.Fragment()).activity!!
        val anchor = View(host).also { host.setContentView(it) }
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

        var reason: String? = null
        UninterestedActivity.launch(com.quanora.common.activity.BaseActivity()) { reason = it }
        val popUp = Robolectric.buildActivity(UninterestedActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        popUp.findViewById<View>(R.id.reason_author).performClick()
        assertEquals("不想看这个作者", reason)
        assertTrue(popUp.isFinishing)
    }
}
