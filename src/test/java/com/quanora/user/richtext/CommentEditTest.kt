/*
 * Tests CommentEditActivity opened through navigate with a 200-character limit and an onSubmit
 * callback that records what it receives. The first submit has one character too many and must be
 * refused with a toast, so the callback never fires. Picking a picture moves the text into the
 * full editor. The picker's result is fed back by hand. The second submit uploads the picture and
 * hands back text and model, whose image URL must point at the uploaded bytes in the server store.
 */
package com.quanora.user.richtext

import android.app.Activity
import android.content.Intent
import android.text.Editable
import com.bilibili.boxing.Boxing
import com.bilibili.boxing.model.entity.BaseMedia
import com.bilibili.boxing.model.entity.impl.ImageMedia
import com.quanora.user.idleUntil
import com.quanora.user.richtext.activity.CommentEditActivity
import com.quanora.user.richtext.model.CommentModel
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.ApiServer

@RunWith(RobolectricTestRunner::class)
class CommentEditTest {
    private lateinit var server: ApiServer

    @After
    fun stop() = server.stop()

    @Test
    fun commentOverItsLimitIsRefusedAndOneWithAPictureIsHandedBackUploaded() {
        server = editSetup().first
        var submitted: Pair<Editable, CommentModel>? = null
        CommentEditActivity.navigate("发评论", null, 200, onSubmit = { text, model -> submitted = text to model })
        val editor = started(CommentEditActivity::class.java)
        // lastSubmitTime is set back before each click on issue.
        backdate(editor, "lastSubmitTime")

        // 201 characters is one over the limit given to navigate.
        editor.binding.editSmall.setText("长".repeat(201))
        editor.binding.issue.performClick()
        assertEquals("评论最多只能写200字哦~", ShadowToast.getTextOfLatestToast())
        assertNull(submitted)

        // a picture switches to the full editor, which takes the text along
        editor.binding.editSmall.setText("写得好")
        editor.binding.imageIv.performClick()
        assertEquals("写得好", editor.binding.editBig.text.toString())
        // The picture click starts the picker for a result, which the test answers itself.
        val picker = shadowOf(editor).nextStartedActivityForResult
        val picture = pictureFile()
        // The result carries one ImageMedia pointing at a local file, as the Boxing picker would
        // return it.
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK, Intent().putParcelableArrayListExtra(Boxing.EXTRA_RESULT,
                arrayListOf<BaseMedia>(ImageMedia("1", picture.absolutePath))))
        assertEquals(2, editor.binding.images.childCount) // the picture and the add button

        backdate(editor, "lastSubmitTime")
        editor.binding.issue.performClick()
        // The upload and the callback are asynchronous, so the test waits up to ten seconds.
        idleUntil(10000) { submitted != null }
        assertEquals("写得好", submitted!!.first.toString())
        val url = submitted!!.second.imageUrls!!.single()
        // The URL minus the server base is the key in the store's files. Its bytes must equal the
        // local picture's.
        assertArrayEquals(picture.readBytes(), server.store.files[url.substringAfter(server.baseUrl())])
    }
}
