/*
 * Checks shared list-loading behaviour through RichRemindActivity and DataLoader against the stub
 * server. The first test searches for a name with no match, then stops the server and searches
 * again. For each case it checks the picture, explain text and describe visibility of the
 * empty-state binding, and that going back hides the state. The second test feeds DataLoader three
 * pages in order and checks that the second page is kept after the first and that the empty third
 * adds nothing.
 */
package com.quanora.common

import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import com.quanora.common.adapter.UniversalAdapter
import com.quanora.common.load.DataLoader
import com.quanora.common.state.LoadState
import com.quanora.user.idleUntil
import com.quanora.user.richtext.activity.RichRemindActivity
import com.quanora.user.startServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.scwang.smartrefresh.layout.SmartRefreshLayout

@RunWith(RobolectricTestRunner::class)
class CommonScreensTest {

    @Test
    fun aScreensLoadingShowsThePictureAndTextOfItsEmptyAndErrorStates() {
        val server = startServer()
        val screen = Robolectric.buildActivity(RichRemindActivity::class.java).setup().get()
        val search = screen.findViewById<EditText>(com.quanora.user.R.id.search)
        val empty = screen.layoutEmptyBinding
        // Setting the text and sending Enter is what starts a search on this screen.
        fun find(keyword: String) {
            search.setText(keyword)
            search.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        }

        // nothing found
        find("无此人")
        // The empty state is filled after the server's reply, so its explain text is awaited
        // before the other checks.
        idleUntil { empty.emptyExplain.text.toString() == screen.getString(R.string.string_common_not_object_explain) }
        assertEquals(View.VISIBLE, empty.root.visibility)
        assertEquals(R.drawable.img_empty_not_object, shadowOf(empty.emptyImage.drawable).createdFromResId)
        assertEquals(screen.getString(R.string.string_common_not_object_explain), empty.emptyExplain.text.toString())
        // With no match the describe line stays hidden; after the network error below it must be
        // shown.
        assertEquals(View.GONE, empty.emptyDescribe.visibility)

        // the server can't be reached
        server.stop()
        // With the server stopped this search cannot connect, so the error flag in emptyViewParams
        // is awaited.
        find("小明")
        idleUntil { empty.emptyViewParams!!.error }
        assertEquals(R.drawable.img_empty_net_error, shadowOf(empty.emptyImage.drawable).createdFromResId)
        assertEquals(screen.getString(R.string.string_common_net_error_explain), empty.emptyExplain.text.toString())
        assertEquals(View.VISIBLE, empty.emptyDescribe.visibility)

        // leaving the search hides the state again
        screen.onBackPressed()
        assertEquals(View.GONE, empty.root.visibility)
    }

    @Test
    fun aFurtherPageIsAddedToTheListThoughItComesAfterTheListStoppedLoading() {
        val server = startServer()
        val screen = Robolectric.buildActivity(RichRemindActivity::class.java).setup().get()
        val adapter = UniversalAdapter().also { android.support.v7.widget.RecyclerView(screen).adapter = it }
        val layout = SmartRefreshLayout(screen)
        // Only this first call passes true; the expected list shows that the calls passing false
        // add to it and that the empty one leaves it as it was.
        DataLoader.load(screen, adapter, listOf("第一页"), true, LoadState.NOT_OBJECT, refresh = layout)
        DataLoader.load(screen, adapter, listOf("第二页"), false, LoadState.NOT_OBJECT, refresh = layout)
        DataLoader.load(screen, adapter, emptyList<String>(), false, LoadState.NOT_OBJECT, refresh = layout)
        assertEquals(listOf("第一页", "第二页"), adapter.itemModels.map { it.data })
        server.stop()
    }
}
