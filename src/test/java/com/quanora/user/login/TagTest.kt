/*
 * Tests the tag choice screen for a user logged in directly by seeding a store user and saving its
 * uid and a server-issued token into UserInfo. The server's answer decides which rows show: nine
 * for a user without tags, or only the earlier choices when tagIds is set, with a reset button to
 * bring all of them back. tags waits until the adapter has items and rows are laid out before a
 * test touches them.
 */
package com.quanora.user.login

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import com.quanora.user.R
import com.quanora.user.info.ExtraInfo
import com.quanora.user.info.UserInfo
import com.quanora.user.login.tag.TagActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import stubserver.LoginEndpoints

class TagTest : LoginTestBase() {

    /**
     * This skips the login screen: TagActivity reads the uid and token straight from UserInfo.
     */
    private fun logIn(): Long {
        val user = LoginEndpoints.addUser(server.store, "13800000002", "secret12", "标签用户")
        val id = user.get("userId").asLong
        UserInfo.saveUid(id)
        UserInfo.saveToken(server.store.issueToken(id))
        return id
    }

    private fun tags(activity: TagActivity): RecyclerView {
        val list = activity.findViewById<RecyclerView>(R.id.recycler)
        // Both conditions are needed, because the adapter count comes from the server while
        // getChildAt needs laid-out rows.
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 && list.childCount > 0 }
        return list
    }

    @Test
    fun chosenTagsAreSavedAndBackTakesTheLastChoiceBack() {
        val id = logIn()
        val activity = Robolectric.buildActivity(TagActivity::class.java).setup().get()
        val list = tags(activity)
        assertEquals(9, list.adapter!!.itemCount)
        assertEquals(View.GONE, activity.findViewById<Button>(R.id.tag_reset).visibility)

        // Rows 0 and 2 are chosen, and back undoes only the latest choice, so row 0 stays selected
        // and row 2 does not.
        list.getChildAt(0).performClick()
        list.getChildAt(2).performClick()
        activity.onBackPressed()
        shadowIdle()
        assertTrue(list.findViewHolderForAdapterPosition(0)!!.itemView.isSelected)
        assertFalse(list.findViewHolderForAdapterPosition(2)!!.itemView.isSelected)
        activity.findViewById<Button>(R.id.tag_sure).performClick()
        idleUntil { activity.isFinishing }
        // Only the one remaining choice is stored in the user's tagIds.
        assertEquals("[1]", server.store.users[id]!!.get("tagIds").toString())
        // Saving tags also sets isShowProperty to 2.
        assertEquals(2, ExtraInfo.isShowProperty)
    }

    @Test
    fun tagsChosenBeforeAreShownAndResetOffersThemAllAgain() {
        val id = logIn()
        // With two earlier choices stored, the screen lists just those two and shows reset.
        server.store.users[id]!!.add("tagIds", com.google.gson.JsonParser().parse("[3,4]"))
        val activity = Robolectric.buildActivity(TagActivity::class.java).setup().get()
        assertEquals(2, tags(activity).adapter!!.itemCount)
        val reset = activity.findViewById<Button>(R.id.tag_reset)
        assertEquals(View.VISIBLE, reset.visibility)
        reset.performClick()
        shadowIdle()
        assertEquals(9, activity.findViewById<RecyclerView>(R.id.recycler).adapter!!.itemCount)
        assertEquals(View.GONE, reset.visibility)
    }

    /**
     * Used right after a click or back press so queued UI work can settle before the checks that
     * follow.
     */
    private fun shadowIdle() = idleUntil(0) { true }
}
