/*
 * Walks the tag picker opened from the short post editor. editSetup starts the server,
 * RichTextHelper.open launches the editor, and started returns each launched activity. The picker
 * first lists ten common tags. A search narrows the list to one match that can be added as a chip.
 * An unknown name can be reported, which stores it on the server with status 0. Closing the picker
 * hands the chosen tag back to the editor's button text and model.
 */
package com.quanora.user.richtext

import android.databinding.DataBindingUtil
import android.view.View
import com.quanora.user.R
import com.quanora.user.databinding.ActivityUserRichAddTagBinding
import com.quanora.user.idleUntil
import com.quanora.user.richtext.activity.AddTagActivity
import com.quanora.user.richtext.activity.ShortEditActivity
import com.quanora.user.richtext.model.TagModel
import com.quanora.user.richtext.parser.RichTextHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubserver.ApiServer

@RunWith(RobolectricTestRunner::class)
class AddTagTest {
    private lateinit var server: ApiServer

    @After
    fun stop() = server.stop()

    @Test
    fun tagIsFoundAndAddedToThePostAndAnUnknownOneIsSubmitted() {
        server = editSetup().first
        RichTextHelper.open(null)
        val editor = started(ShortEditActivity::class.java)
        editor.binding.addTag.performClick()
        val picker = started(AddTagActivity::class.java)
        // The binding is found through the recycler view, which belongs to the picker's bound
        // layout.
        val tags = DataBindingUtil.findBinding<ActivityUserRichAddTagBinding>(picker.findViewById(R.id.recycler))!!
        val recycler = tags.recycler
        // Before anything is typed, the list holds ten suggestions and the oftenTag header is
        // visible.
        idleUntil { recycler.adapter!!.itemCount == 10 }
        assertEquals(View.VISIBLE, tags.oftenTag.visibility)

        tags.edit.setText("像素")
        // The search answer is asynchronous, so the test waits until only one row remains.
        idleUntil { recycler.adapter!!.itemCount == 1 }
        // Adding the match puts one chip in the flexbox and empties the search field.
        tapRow(recycler, 0)
        assertEquals(1, tags.flexbox.childCount)
        assertEquals("", tags.edit.text.toString())

        tags.edit.setText("赛博朋克")
        // notTag becomes visible only when the search finds no tag.
        idleUntil { tags.notTag.visibility == View.VISIBLE }
        tags.notTag.performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "已上报" }
        // single also proves the reported name was stored exactly once.
        assertEquals(0, server.store.tags.values.single { it.get("name").asString == "赛博朋克" }.get("status").asInt)

        // The right-hand title action confirms the picker, which finishes it and returns the tag.
        picker.findViewById<View>(R.id.right_text_layout).performClick()
        assertTrue(picker.isFinishing)
        assertEquals("像素风", editor.binding.addTag.text.toString())
        assertEquals(listOf("像素风"), editor.binding.model!!.getTags()!!.map(TagModel::tag))
    }
}
