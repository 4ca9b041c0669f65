package com.quanora.common

import android.view.View
import com.quanora.common.activity.BaseActivity
import com.quanora.common.databinding.LayoutToolbarBindingImpl
import com.quanora.common.state.LoadState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CommonScreensTest {

    private fun startActivity(): BaseActivity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()

    @Test
    fun baseActivityShowsItsToolbarTitle() {
        val activity = startActivity()
        val binding = activity.bindContentView<LayoutToolbarBindingImpl>(R.layout.layout_toolbar)
        activity.setupToolbar(true)
        activity.setTitleText("设置")
        assertEquals("设置", (binding.root.findViewById<android.widget.TextView>(R.id.title_text)).text.toString())
        assertTrue(activity.supportActionBar != null)
    }

    @Test
    fun emptyLayoutShowsThePictureAndTextOfEachLoadState() {
        val activity = startActivity()
        val empty = activity.layoutEmptyBinding

        activity.setEmptyState(empty, LoadState.NET_ERROR)
        assertEquals(View.VISIBLE, empty.root.visibility)
        assertEquals(R.drawable.img_empty_net_error, shadowOf(empty.emptyImage.drawable).createdFromResId)
        assertEquals(activity.getString(R.string.string_common_net_error_explain), empty.emptyExplain.text.toString())
        assertEquals(View.VISIBLE, empty.emptyDescribe.visibility)
        assertTrue(empty.emptyViewParams!!.error)

        activity.setEmptyState(empty, LoadState.NOT_DATA)
        assertEquals(R.drawable.img_empty_not_data, shadowOf(empty.emptyImage.drawable).createdFromResId)
        assertEquals(activity.getString(R.string.string_common_not_data_explain), empty.emptyExplain.text.toString())
        assertEquals(View.GONE, empty.emptyDescribe.visibility)

        activity.setEmptyState(empty, LoadState.NONE)
        assertEquals(View.GONE, empty.root.visibility)
    }
}
