/*
 * Checks the interest picker: submitting with nothing chosen gives a toast, and submitting with
 * two labels chosen stores their category ids on the user in the stub store.
 */
package com.quanora.home

import android.support.v7.widget.RecyclerView
import android.view.View
import com.quanora.common.adapter.UniversalAdapter
import com.quanora.home.entity.LabelResult
import org.junit.Assert.assertEquals
import org.junit.Test

class InterestTest : HomeTestBase() {

    @Test
    fun chosenInterestsAreSavedAndNoneChosenIsRefused() {
        val me = logIn()
        val page = openRoute("/home/interest_activity")
        val list = shown(page.findViewById<RecyclerView>(R.id.recycler), 14)
        val items = (list.adapter as UniversalAdapter).itemModels
        // Finds a label's adapter position by its name; an absent name gives -1.
        val position = { name: String -> items.indexOfFirst { (it.data as? LabelResult)?.name == name } }

        page.findViewById<View>(R.id.login).performClick()
        assertEquals("至少选择一项", toast())

        tap(list, position("射击"))
        tap(list, position("新番"))
        page.findViewById<View>(R.id.login).performClick()
        idleUntil { server.store.users[me]!!.has("categoryIds") }
        // The saved ids are a JSON array, compared in its string form.
        assertEquals("[12,21]", server.store.users[me]!!.get("categoryIds").toString())
    }
}
