/*
 * Saves a short post draft and then an article draft through DraftManager and reopens each with
 * RichTextEditor.open on the latest draft. It checks that the editor restores text, topic span,
 * tag, picture, heading size and image URL. The article's editTime is set one second ahead, so
 * latest returns it rather than the short draft.
 */
package com.quanora.user.richtext

import android.app.Activity
import android.text.style.AbsoluteSizeSpan
import com.quanora.user.idleUntil
import com.quanora.user.richtext.activity.LongEditActivity
import com.quanora.user.richtext.activity.ShortEditActivity
import com.quanora.user.richtext.draft.manager.DraftManager
import com.quanora.user.richtext.entity.DraftEditEntity
import com.quanora.user.richtext.model.TagModel
import com.quanora.user.richtext.parser.RichContentConverter
import com.quanora.user.richtext.parser.RichTextEditor
import com.quanora.user.richtext.span.HtmlImageSpan
import com.quanora.user.richtext.span.RichTopicSpan
import com.quanora.user.richtext.style.HeadingStyle
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubserver.ApiServer

@RunWith(RobolectricTestRunner::class)
class DraftTest {
    private lateinit var server: ApiServer

    @After
    fun stop() = server.stop()

    @Test
    fun savedDraftsReopenInTheirEditorWithTextTagsPicturesAndHeadings() {
        server = editSetup().first
        // A plain activity serves as the host that RichTextEditor.open starts the editors from.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val picture = pictureFile()

        // true gives a short draft, which reopens in ShortEditActivity; the false draft further
        // down reopens in LongEditActivity.
        val post = DraftEditEntity(true)
        post.shortContent = "#原神# 草稿"
        post.shortImages = mutableListOf(picture.absolutePath)
        // The tag is stored as JSON built by RichContentConverter, and the editor shows its name
        // on the tag button.
        post.shortTagsJson = RichContentConverter.toTagJson(listOf(TagModel(303, "像素风")))
        DraftManager.save(post)
        RichTextEditor.open(host, null, null, null, DraftManager.latest())
        val short = started(ShortEditActivity::class.java)
        assertEquals("#原神# 草稿", short.binding.rich.text.toString())
        // The topic marker occupies characters 0 to 4 and must carry exactly one RichTopicSpan.
        assertEquals(1, short.binding.rich.text.getSpans(0, 4, RichTopicSpan::class.java).size)
        assertEquals("像素风", short.binding.addTag.text.toString())
        assertEquals(2, short.binding.images.childCount) // the picture and the add button
        // what is typed inside the draft's 300 ms window is kept when the editor is left
        short.binding.rich.text.append("，缺两个")
        short.binding.rich.text.append("辅助")
        short.onBackPressed()
        assertEquals("#原神# 草稿，缺两个辅助", DraftManager.latest()!!.shortContent)

        val article = DraftEditEntity(false)
        article.longTitle = "存稿"
        // The article is stored as markup: an h2 heading, br line breaks, and an image element
        // holding JSON with a remote url and a local path.
        article.longContent = "<h2>小标题</h2><br>正文<br><image>{\"url\":\"http://img.example/a.png\",\"path\":\"${picture.absolutePath}\"}</image>"
        article.editTime = System.currentTimeMillis() + 1000
        DraftManager.save(article)
        // Saving the article keeps the short draft, so the store holds two.
        assertEquals(2, DraftManager.DraftStore.loadAll().size)
        RichTextEditor.open(host, null, null, null, DraftManager.latest())
        val long = started(LongEditActivity::class.java)
        // The editor fills the article asynchronously, so the test waits for the title.
        idleUntil { long.binding.articleTitle.text.isNotEmpty() }
        assertEquals("存稿", long.binding.articleTitle.text.toString())
        val content = long.binding.articleContent.text
        // Each br turns into a newline after the heading text.
        assertTrue(content.toString(), content.startsWith("小标题\n正文\n"))
        // The three heading characters carry one AbsoluteSizeSpan with the H2 size.
        assertEquals(HeadingStyle.H2.size, content.getSpans(0, 3, AbsoluteSizeSpan::class.java).single().size)
        // The image span keeps the remote url from the JSON, not the local path.
        assertEquals("http://img.example/a.png", content.getSpans(0, content.length, HtmlImageSpan::class.java).single().url)
    }
}
