/*
 * Checks the home fragment. It has two pages, attention and boutique, and opens on the boutique
 * page. It shows the invite dialog once when invite mode is set. The search button is expected to
 * ask for the main search page. A second open with the game tab flag set adds the game page and
 * shows no dialog.
 */
package com.quanora.home

import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.quanora.home.fragment.AttentionFragment
import com.quanora.home.fragment.boutique.NewBoutiqueFragment
import com.quanora.home.fragment.game.GameFragment
import com.quanora.user.info.ExtraInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class HomeFragmentTest : HomeTestBase() {

    /**
     * Routes to the home fragment and hosts it, then waits so its start-up work runs.
     */
    private fun open(): Fragment {
        val fragment = ARouter.getInstance().build("/home/fragment_home").navigation() as Fragment
        return host(fragment).also { idleUntil(300) { false } }
    }

    /**
     * Asks the pager's adapter for each page fragment by position, in page order.
     */
    private fun pages(home: Fragment) = (home.view!!.findViewById<ViewPager>(R.id.pager)).adapter!!.let { adapter ->
        (0 until adapter.count).map { (adapter as android.support.v4.app.FragmentPagerAdapter).getItem(it) }
    }

    @Test
    fun homeShowsTheFeedsOpensSearchAndTheInviteOnce() {
        logIn()
        // Invite mode 1 is saved before the first open, so the invite dialog is expected on it.
        ExtraInfo.saveInviteMode(1)
        val home = open()
        val pages = pages(home)
        assertEquals(2, pages.size)
        assertTrue(pages[0] is AttentionFragment)
        assertTrue(pages[1] is NewBoutiqueFragment)
        // Page 1, the boutique feed, is where home opens.
        assertEquals(1, home.view!!.findViewById<ViewPager>(R.id.pager).currentItem)
        assertTrue(ShadowDialog.getLatestDialog()!!.isShowing)

        home.view!!.findViewById<android.view.View>(R.id.search).performClick()
        assertEquals("com.quanora.search.activity.MainSearchActivity", routeAsked())

        // After the reset, a null latest dialog on the second open means no invite was shown
        // again.
        ShadowDialog.reset()
        // With this flag set, a third page, the game fragment, is expected.
        ExtraInfo.setIsHasGameTab(true)
        val again = open()
        assertTrue(pages(again)[2] is GameFragment)
        assertEquals(null, ShadowDialog.getLatestDialog())
    }
}
