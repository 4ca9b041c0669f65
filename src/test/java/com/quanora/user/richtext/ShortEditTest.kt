/*
 * Two tests of the short-post editor against the stub server. The first comes from the release
 * chooser with the topic 原神, which arrives as a topic span. Typing is saved as a draft, and a tag
 * is added through the screen's model. Sending then stores the text, the tag id and the topic id,
 * deletes the draft and finishes the chooser. The second opens a saved draft with a picture and a
 * tag and withdraws the tag on the server, so the first send is refused while the editor and its
 * draft stay. After the tag is restored, a second send publishes.
 */
package com.quanora.user.richtext

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.quanora.user.R
import com.quanora.user.idleUntil
import com.quanora.user.richtext.activity.ReleaseActivity
import com.quanora.user.richtext.activity.ShortEditActivity
import com.quanora.user.richtext.draft.manager.DraftManager
import com.quanora.user.richtext.entity.DraftEditEntity
import com.quanora.user.richtext.model.TagModel
import com.quanora.user.richtext.parser.RichContentConverter
import com.quanora.user.richtext.parser.RichTextEditor
import com.quanora.user.richtext.span.RichTopicSpan
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import stubserver.ApiServer

@RunWith(RobolectricTestRunner::class)
class ShortEditTest {
    private lateinit var server: ApiServer

    @After
    fun stop() = server.stop()

    @Test
    fun postFromTheReleaseChooserIsDraftedThenPublishedWithItsTopicAndTag() {
        // Assigned from editSetup at the start of the test and stopped after it.
        server = editSetup().first
        val release = Robolectric.buildActivity(ReleaseActivity::class.java,
                Intent(RuntimeEnvironment.getApplication(), ReleaseActivity::class.java).putExtra("topic", "原神")).setup().get()
        // The dongtai button starts the short editor through navigation.
        release.click(release.findViewById(R.id.dongtai))
        val editor = started(ShortEditActivity::class.java)

        // the topic comes in as a topic span; what is typed is kept as a draft
        val rich = editor.binding.rich
        assertEquals("#原神#", rich.text.toString())
        assertEquals(1, rich.text.getSpans(0, rich.length(), RichTopicSpan::class.java).size)
        Thread.sleep(350) // the draft takes at most one write of the text per 300 ms
        rich.text.append(" 今天开服")
        // The draft is read right after the append with no idling, so it must already hold the
        // typed text.
        assertEquals("#原神# 今天开服", DraftManager.latest()!!.shortContent)

        // The tag's id is looked up by name in the stub server's tag store.
        val tag = server.store.tags.values.first { it.get("name").asString == "像素风" }.get("id").asInt
        // The tag is set through the screen model, skipping the tag picker.
        editor.binding.model!!.showAddTags(listOf(TagModel(tag, "像素风")))
        assertEquals("像素风", editor.binding.addTag.text.toString())

        // Zeroing lastClickTime lets the send tap pass the double-tap guard.
        backdate(editor, "lastClickTime")
        editor.findViewById<View>(R.id.right_text).performClick()
        idleUntil { editor.isFinishing }

        val article = server.store.articles.values.single()
        assertEquals("#原神# 今天开服", article.get("content").asString)
        assertEquals(tag, article.getAsJsonArray("tagIds")[0].asInt)
        // The topic is matched by the string form of its topicId in the store, compared with the
        // first entry of the article's topicIds.
        assertEquals(server.store.topics.values.first { it.get("topic").asString == "原神" }.get("topicId").asString,
                article.getAsJsonArray("topicIds")[0].asString)
        assertEquals(0, DraftManager.count())
        // Publishing also finishes the release chooser that opened the editor.
        assertTrue(release.isFinishing)
    }

    @Test
    fun refusedPicturePostStaysOpenWithItsDraftAndCanBeSentAgain() {
        server = editSetup().first
        val tag = server.store.tags.values.first { it.get("name").asString == "像素风" }
        val draft = DraftEditEntity(true)
        draft.shortContent = "#独立游戏# 求推荐"
        draft.shortImages = mutableListOf(pictureFile().absolutePath)
        // Tags are kept in the draft as JSON, converted by RichContentConverter.
        draft.shortTagsJson = RichContentConverter.toTagJson(listOf(TagModel(tag.get("id").asInt, "像素风")))
        DraftManager.save(draft)
        // The latest draft is opened from a plain Activity, so no release chooser is involved.
        RichTextEditor.open(Robolectric.buildActivity(Activity::class.java).setup().get(), null, null, null, DraftManager.latest())
        val editor = started(ShortEditActivity::class.java)
        val send = editor.findViewById<TextView>(R.id.right_text)

        // the tag is withdrawn meanwhile: the pictures go up, the post is refused
        tag.addProperty("status", 0)
        backdate(editor, "lastClickTime")
        send.performClick()
        // The longer wait covers the picture upload, which comes before the refusal.
        idleUntil(10000) { ShadowToast.getTextOfLatestToast() == "标签不存在" }
        assertFalse(editor.isFinishing)
        assertTrue(server.store.articles.isEmpty())
        assertEquals(1, DraftManager.count())
        // After the refusal the send button's text shows the colour blue_user_027aff.
        assertEquals(editor.getColor(R.color.blue_user_027aff), send.currentTextColor)

        tag.addProperty("status", 1)
        // The first send recorded a click time, so it is zeroed again before the second tap.
        backdate(editor, "lastClickTime")
        send.performClick()
        idleUntil(10000) { editor.isFinishing }
        // The published article carries the restored tag's id.
        assertEquals(tag.get("id").asInt, server.store.articles.values.single().getAsJsonArray("tagIds")[0].asInt)
    }
}
