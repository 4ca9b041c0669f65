/*
 * Converts content between the draft and the editor. parse reads a draft's HTML through
 * HtmlParser, marks topics and mentions on the resulting builder, then passes each image or video
 * placeholder to the callback, in reverse of HtmlParser's order, before passing the whole text.
 * createSpan builds the span that replaces such a placeholder. toHtml turns editor text back into
 * draft HTML. The tag helpers map tags to and from a JSON array of id and tag objects.
 */
package com.quanora.user.richtext.parser

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import com.quanora.user.richtext.model.TagModel
import com.quanora.user.richtext.span.HtmlImageSpan
import com.quanora.user.richtext.span.HtmlVideoSpan
import com.quanora.user.richtext.span.RichRemindSpan
import com.quanora.user.richtext.span.RichTopicSpan
import com.quanora.user.richtext.util.sizeImageThumb
import com.quanora.user.richtext.util.sizeVideoThumb
import com.quanora.user.richtext.widget.HtmlEditText
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

/**
 * 草稿内容与编辑器内容互转: 文章的 HTML, 动态的文字, 标签的 JSON
 */
object RichContentConverter {

    /**
     * A topic runs from one '#' to the next on the same line, with at least one character between
     * them: "a #Go# b" marks "#Go#".
     */
    private val TOPIC = Regex("#[^#\\n]+#")
    private val REMIND = Regex("@[^@#\\s]+")

    /**
     * 把草稿的 HTML 读回编辑器: 先对每个图片、视频调用 callback(文字, 它的数据), 数据里有
     * start、end、type、drawable(取不到时为 null)、url、cover、path, 从后往前, 调用方把这段占位文字
     * 换成 span 时前面的位置不变; 最后以 callback(文字, null) 交出整段文字.
     */
    fun parse(context: Context, html: String, callback: (SpannableStringBuilder, Map<String, Any?>?) -> Unit) {
        val parsed = HtmlParser.parse(html)
        applyRichSpans(parsed.text)
        for (media in parsed.media.reversed()) {
            val path = media.data.optString("path")
            val map = HashMap<String, Any?>()
            map["start"] = media.start
            map["end"] = media.end
            map["type"] = media.type
            map["url"] = media.data.optString("url")
            map["cover"] = media.data.optString("cover")
            map["path"] = path
            // A video's thumbnail comes from coverPath, falling back to path when coverPath is
            // absent; an image uses path itself.
            map["drawable"] = loadDrawable(context, if (media.type == "video") media.data.optString("coverPath", path) else path,
                    media.data.optString("url"))
            // Every call receives the same builder, so a span put in by one call is still there
            // for the next call and for the final call.
            callback(parsed.text, map)
        }
        callback(parsed.text, null)
    }

    /** 图片或视频的 span 及其占位文字, 已上传的(有 url)直接标为完成 */
    fun createSpan(edit: HtmlEditText, type: String, drawable: Drawable, map: Map<String, Any?>): CharSequence {
        val url = map["url"] as? String ?: ""
        val path = map["path"] as? String ?: ""
        val text: SpannableString
        if (type == "video") {
            text = SpannableString(HtmlParser.VIDEO_TEXT)
            val span = HtmlVideoSpan(edit, drawable.sizeVideoThumb(edit, edit.width), path)
            // A video that already has a url is marked as uploaded with its cover and url.
            if (url.isNotEmpty()) span.onUploadSuccess(map["cover"] as? String ?: "", url)
            span.setSpannable(text)
            text.setSpan(span, 0, text.length, edit.getFlag())
        } else {
            text = SpannableString(HtmlParser.IMAGE_TEXT)
            // Images are scaled to two thirds of the editor width: 900 px gives 603 px. Videos use
            // the full width.
            val span = HtmlImageSpan(edit, drawable.sizeImageThumb((edit.width * 0.67).toInt()), path)
            if (url.isNotEmpty()) span.onUploadSuccess(url)
            span.setSpannable(text)
            text.setSpan(span, 0, text.length, edit.getFlag())
        }
        return text
    }

    /** 草稿用的 HTML; keepPath 时图片、视频带上本地路径 */
    fun toHtml(text: Spanned, keepPath: Boolean): String = HtmlParser.toHtml(text, keepPath)

    /** 文字里的 #话题# 和 @用户 加上各自的 span */
    fun toRichText(context: Context, text: String): SpannableStringBuilder {
        val builder = SpannableStringBuilder(text)
        applyRichSpans(builder)
        return builder
    }

    fun toTagJson(tags: List<TagModel>): JSONArray {
        val array = JSONArray()
        for (tag in tags) array.put(JSONObject().put("id", tag.id).put("tag", tag.tag))
        return array
    }

    /**
     * A missing id reads as 0 and a missing tag as "". An entry that is not an object makes
     * getJSONObject throw.
     */
    fun toTagList(array: JSONArray): List<TagModel> = (0 until array.length()).map {
        val item = array.getJSONObject(it)
        TagModel(item.optInt("id"), item.optString("tag"))
    }

    private fun applyRichSpans(text: SpannableStringBuilder) {
        for (match in TOPIC.findAll(text)) {
            // IntRange.last is inclusive and a span end is exclusive, hence the +1.
            text.setSpan(RichTopicSpan(match.value), match.range.first, match.range.last + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        for (match in REMIND.findAll(text)) {
            // Topics are marked first, so a mention inside a topic, as in "#@x#", is skipped and
            // the whole stays one topic.
            if (text.getSpans(match.range.first, match.range.last + 1, RichTopicSpan::class.java).isEmpty()) {
                text.setSpan(RichRemindSpan(match.value), match.range.first, match.range.last + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }

    /** 本地文件还在时用它, 否则已上传的用占位色块, 都没有时为 null */
    private fun loadDrawable(context: Context, path: String, url: String): Drawable? {
        if (path.isNotEmpty() && File(path).exists()) {
            // If decodeFile cannot read the file it returns null, and the url check below decides
            // instead.
            BitmapFactory.decodeFile(path)?.let { return BitmapDrawable(context.resources, it) }
        }
        if (url.isEmpty()) return null
        // Uploaded media whose local file is gone shows a light grey 400 by 300 block.
        return ColorDrawable(Color.LTGRAY).apply { setBounds(0, 0, 400, 300) }
    }
}
