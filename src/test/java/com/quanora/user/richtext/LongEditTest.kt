/*
 * Two end-to-end tests of the long-article editor against the stub server, each opened by a click
 * in ReleaseActivity. The first builds an article with a heading, a quote, a link and an uploaded
 * picture. It then checks the HTML the server stored and that the draft is gone. The second
 * uploads a large camera JPEG and checks that it arrives smaller with its EXIF orientation intact.
 * Both pick pictures through insertUploaded, which answers the picker's result and waits until the
 * upload address is set on the image span.
 */
package com.quanora.user.richtext

import android.app.Activity
import android.content.Intent
import android.media.ExifInterface
import android.support.v7.app.AlertDialog
import android.view.View
import com.bilibili.boxing.Boxing
import com.bilibili.boxing.model.entity.BaseMedia
import com.bilibili.boxing.model.entity.impl.ImageMedia
import com.quanora.user.R
import com.quanora.user.idleUntil
import com.quanora.user.richtext.activity.LongEditActivity
import com.quanora.user.richtext.activity.ReleaseActivity
import com.quanora.user.richtext.dialog.LinkInsertDialog
import com.quanora.user.richtext.draft.manager.DraftManager
import com.quanora.user.richtext.span.HtmlImageSpan
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.ApiServer
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.File
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class LongEditTest {
    private lateinit var server: ApiServer

    @After
    fun stop() = server.stop()

    @Test
    fun articleWithHeadingQuoteLinkAndUploadedImageIsPublished() {
        server = editSetup().first
        // This chooser gets a "topic" extra; the second test builds ReleaseActivity with no intent
        // at all.
        val release = Robolectric.buildActivity(ReleaseActivity::class.java,
                Intent(RuntimeEnvironment.getApplication(), ReleaseActivity::class.java).putExtra("topic", "独立游戏")).setup().get()
        release.click(release.findViewById(R.id.wenzhang))
        val editor = started(LongEditActivity::class.java)
        val title = editor.binding.articleTitle
        val content = editor.binding.articleContent
        // The title is filled only after the screen starts, so the test waits for it before
        // asserting; the single draft counted here must be gone once the article is published.
        idleUntil { title.text.isNotEmpty() }
        assertEquals("title test", title.text.toString())
        assertEquals(1, DraftManager.count())

        title.setText("开服测评")
        content.setText("第一段")
        // The cursor sits inside the first paragraph, so the heading button applies to "第一段",
        // which the HTML must open with as <h1>.
        content.setSelection(1)
        editor.findViewById<View>(R.id.h1_iv).performClick()
        content.text.append("引用一句")
        content.setSelection(content.length())
        // The quote button is pressed only once the content field has a Layout.
        idleUntil { content.layout != null }
        editor.findViewById<View>(R.id.quote_iv).performClick()

        content.setSelection(content.length())
        assertEquals(View.VISIBLE, editor.binding.linkIv.visibility)
        editor.binding.linkIv.performClick()
        // The latest dialog must be the link dialog; the cast fails if the button showed anything
        // else.
        val link = ShadowDialog.getLatestDialog() as LinkInsertDialog
        link.titleEdit.setText("官网")
        link.urlEdit.setText("quanora.example/a")
        link.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        // a picture from the picker is uploaded to the server while it shows in the text
        val picture = pictureFile()
        val url = insertUploaded(editor, picture)
        // The span's url minus the server's base URL is the key of the stored file, and its bytes
        // must equal the picked PNG, so a small picture goes up unchanged.
        assertArrayEquals(picture.readBytes(), server.store.files[url.substringAfter(server.baseUrl())])

        // Zeroing startTime lets the send tap pass the double-tap guard at once.
        backdate(editor, "startTime")
        editor.findViewById<View>(R.id.right_text).performClick()
        // Publishing finishes the editor, so the store is read only after that.
        idleUntil { editor.isFinishing }
        val article = server.store.articles.values.single()
        assertEquals("开服测评", article.get("title").asString)
        val html = article.get("content").asString
        // The expected order is heading, a <br>, then the blockquote.
        assertTrue(html, html.startsWith("<h1>第一段</h1><br><blockquote>引用一句</blockquote>"))
        assertTrue(html, html.contains("<a href=\"http://quanora.example/a\">官网</a>"))
        // The picture is written as an <image> element that wraps a JSON object holding the
        // uploaded url.
        assertTrue(html, html.contains("<image>{\"url\":\"$url\"}</image>"))
        assertEquals(0, DraftManager.count())
    }

    @Test
    fun aLargeCameraPhotoIsUploadedSmallerAndKeepsItsOrientation() {
        server = editSetup().first
        // No intent is given here, so no topic comes along.
        val release = Robolectric.buildActivity(ReleaseActivity::class.java).setup().get()
        release.click(release.findViewById(R.id.wenzhang))
        val editor = started(LongEditActivity::class.java)
        val photo = File(RuntimeEnvironment.getApplication().cacheDir, "camera.jpg")
        // A 4000 by 3000 black JPEG, written with the JVM's ImageIO rather than Android's encoder.
        ImageIO.write(BufferedImage(4000, 3000, BufferedImage.TYPE_INT_RGB), "jpg", photo)
        // EXIF orientation 6 means the image is displayed rotated 90 degrees clockwise.
        ExifInterface(photo.path).run { setAttribute(ExifInterface.TAG_ORIENTATION, "6"); saveAttributes() }
        val uploaded = server.store.files[insertUploaded(editor, photo).substringAfter(server.baseUrl())]!!
        // A smaller upload shows that the photo was recompressed or scaled before it was sent.
        assertTrue(uploaded.size < photo.length())
        // The default 0 makes a missing tag fail the check, so the orientation must survive in the
        // uploaded bytes.
        assertEquals(6, ExifInterface(ByteArrayInputStream(uploaded)).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0))
    }

    /** Picks [picture] in the editor's image picker; the address it was uploaded to, once the text shows it. */
    private fun insertUploaded(editor: LongEditActivity, picture: File): String {
        val content = editor.binding.articleContent
        editor.binding.imageIv.performClick()
        // The picker is launched for a result; its intent is handed back with receiveResult so
        // that the editor matches the answer to its request.
        val picker = shadowOf(editor).nextStartedActivityForResult
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK, Intent().putParcelableArrayListExtra(Boxing.EXTRA_RESULT,
                arrayListOf<BaseMedia>(ImageMedia("1", picture.absolutePath))))
        // The span can exist before it has an address, so waiting for a non-null url waits for the
        // upload itself.
        idleUntil(10000) { content.text.getSpans(0, content.length(), HtmlImageSpan::class.java).firstOrNull()?.url != null }
        // single() also requires that exactly one image span is in the text.
        return content.text.getSpans(0, content.length(), HtmlImageSpan::class.java).single().url!!
    }
}
