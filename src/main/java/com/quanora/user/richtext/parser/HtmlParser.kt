/*
 * Converts in both directions between the editor's Spanned text and the post HTML. toHtml walks
 * the text in runs that end at a span boundary or a newline. It wraps each line in a blockquote or
 * heading tag when such a span starts that line, writes media spans as JSON inside their tags, and
 * escapes plain text. parse scans tags with a regex, rebuilds spans from a list of open tags, and
 * replaces each media tag with placeholder text whose offsets are kept in Media. toText builds on
 * parse and removes those placeholders.
 */
package com.quanora.user.richtext.parser

import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.text.style.URLSpan
import com.quanora.user.richtext.span.HtmlImageSpan
import com.quanora.user.richtext.span.HtmlQuoteSpan
import com.quanora.user.richtext.span.HtmlUrlSpan
import com.quanora.user.richtext.span.HtmlVideoSpan
import com.quanora.user.richtext.style.HeadingStyle
import org.json.JSONObject

/**
 * 编辑器内容与发布用的 HTML 互转.
 *
 * 段落之间为 `<br>`; 段落可为标题 `<h1>`…`<h6>` 或引用 `<blockquote>`; 段内有 `<b>`、`<i>`、
 * `<a href>`; 图片为 `<image>{"url":…}</image>`, 视频为 `<video>{"url":…,"cover":…}</video>`
 * (草稿里还带本地路径 "path").
 */
object HtmlParser {

    /** 图片、视频在编辑器里的占位文字, 整段由一个 span 盖住 */
    const val IMAGE_TEXT = "[image]\n"
    const val VIDEO_TEXT = "[video]\n"

    /** 从 HTML 读出的一个图片或视频: 占位文字在 text 里的位置和它的数据 */
    class Media(val type: String, val start: Int, val end: Int, val data: JSONObject)

    class Parsed(val text: SpannableStringBuilder, val media: List<Media>)

    fun toHtml(text: Spanned, keepPath: Boolean = false): String {
        val out = StringBuilder()
        var i = 0
        var paragraphOpen: String? = null
        while (i < text.length) {
            // A paragraph tag opens only at a line start and only when none is open; it stays open
            // until the next newline or media span.
            if (paragraphOpen == null && (i == 0 || text[i - 1] == '\n')) {
                paragraphOpen = openParagraph(out, text, i)
            }
            val media = mediaAt(text, i)
            // The placeholder ends with '\n', so jumping to the span end skips that newline
            // without writing a <br>; parse adds the newline back along with the placeholder.
            if (media != null) {
                out.append(mediaHtml(media, keepPath))
                paragraphOpen = closeParagraph(out, paragraphOpen)
                i = text.getSpanEnd(media)
                continue
            }
            if (text[i] == '\n') {
                paragraphOpen = closeParagraph(out, paragraphOpen)
                out.append("<br>")
                i++
                continue
            }
            // The run ends at the next span change, or earlier at a newline so line tags stay
            // balanced. Example: bold over "ab\ncd" gives "<b>ab</b><br><b>cd</b>".
            var next = text.nextSpanTransition(i, text.length, Any::class.java)
            val newline = text.indexOf('\n', i)
            if (newline in (i + 1) until next) next = newline
            // Only style and link spans that cover the whole run become tags, so every tag closes
            // inside the run.
            val inline = text.getSpans(i, next, Any::class.java).filter {
                (it is StyleSpan || it is URLSpan) && text.getSpanStart(it) <= i && text.getSpanEnd(it) >= next
            }
            for (span in inline) out.append(openTag(span))
            escape(out, text.subSequence(i, next))
            for (span in inline.reversed()) out.append(closeTag(span))
            i = next
        }
        /**
         * This closes a heading or quote left open when the text does not end with a newline.
         */
        closeParagraph(out, paragraphOpen)
        return out.toString()
    }

    /** 只要文字: 换行保留, 图片、视频和其他标签去掉 */
    fun toText(html: String): String = parse(html).let { parsed ->
        val text = StringBuilder(parsed.text)
        // Deleting from the last placeholder backwards keeps the earlier offsets valid.
        for (media in parsed.media.reversed()) text.delete(media.start, media.end)
        text.toString()
    }

    fun parse(html: String): Parsed {
        val text = SpannableStringBuilder()
        val media = ArrayList<Media>()
        val open = ArrayList<Pair<String, Int>>()
        var href: String? = null
        val tag = Regex("<(/?)([a-zA-Z0-9]+)([^>]*)>")
        var i = 0
        while (i < html.length) {
            val match = tag.find(html, i)
            val textEnd = match?.range?.first ?: html.length
            // Text between tags is unescaped. When find returns null, the same step takes the text
            // after the last tag.
            if (textEnd > i) text.append(unescape(html.substring(i, textEnd)))
            if (match == null) break
            val closing = match.groupValues[1] == "/"
            val name = match.groupValues[2].toLowerCase(java.util.Locale.US)
            i = match.range.last + 1
            when {
                name == "br" -> text.append('\n')
                !closing && (name == "image" || name == "video") -> {
                    // The media body runs to the matching closing tag, or to the end of the HTML
                    // when there is none. name.length + 3 skips "</", the name and ">".
                    val end = html.indexOf("</$name>", i)
                    val body = if (end < 0) html.substring(i) else html.substring(i, end)
                    i = if (end < 0) html.length else end + name.length + 3
                    // A body that is not JSON is kept as a bare url.
                    val data = try { JSONObject(body) } catch (e: Exception) { JSONObject().put("url", body.trim()) }
                    val start = text.length
                    text.append(if (name == "image") IMAGE_TEXT else VIDEO_TEXT)
                    media.add(Media(name, start, text.length, data))
                }
                !closing -> {
                    // Only the latest <a> href is remembered, and an <a> without an href sets it
                    // to null.
                    if (name == "a") href = Regex("href=\"([^\"]*)\"").find(match.groupValues[3])?.groupValues?.get(1)
                    open.add(name to text.length)
                }
                else -> {
                    // A closing tag pairs with the most recent open tag of the same name. A
                    // closing tag with no match is dropped, and tags that are never closed produce
                    // no span.
                    val index = open.indexOfLast { it.first == name }
                    if (index >= 0) {
                        val start = open.removeAt(index).second
                        // Empty ranges get no span, and unknown tag names get none either, but
                        // their text stays.
                        spanFor(name, href)?.let { if (text.length > start) text.setSpan(it, start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
                    }
                }
            }
        }
        return Parsed(text, media)
    }

    private fun spanFor(name: String, href: String?): Any? {
        // Resources.getSystem() gives the screen density without a Context; it converts the
        // quote's dp sizes to pixels.
        val density = Resources.getSystem().displayMetrics.density
        return when (name) {
            "b" -> StyleSpan(Typeface.BOLD)
            "i" -> StyleSpan(Typeface.ITALIC)
            "a" -> HtmlUrlSpan(unescape(href ?: ""), Color.BLUE, true)
            "blockquote" -> HtmlQuoteSpan(Color.parseColor("#cacaca"), Color.CYAN, (10 * density).toInt(),
                    (4 * density).toInt(), (4 * density).toInt(), false)
            else -> HeadingStyle.values().firstOrNull { it.name.equals(name, true) }?.let { AbsoluteSizeSpan(it.size, true) }
        }
    }

    private fun openParagraph(out: StringBuilder, text: Spanned, start: Int): String? {
        var end = text.indexOf('\n', start)
        if (end < 0) end = text.length
        // An empty line opens no paragraph tag.
        if (end <= start) return null
        // A quote wins over a heading, and either span counts only if it starts at or before the
        // line start.
        val quote = text.getSpans(start, end, HtmlQuoteSpan::class.java).any { text.getSpanStart(it) <= start }
        val size = text.getSpans(start, end, AbsoluteSizeSpan::class.java).firstOrNull { text.getSpanStart(it) <= start }
        // A heading is recognised only by an AbsoluteSizeSpan whose size equals one of the
        // HeadingStyle sizes.
        val heading = size?.let { span -> HeadingStyle.values().firstOrNull { it.size == span.size } }
        val tag = when {
            quote -> "blockquote"
            heading != null -> heading.name.toLowerCase(java.util.Locale.US)
            else -> return null
        }
        out.append("<").append(tag).append(">")
        return tag
    }

    private fun closeParagraph(out: StringBuilder, tag: String?): String? {
        if (tag != null) out.append("</").append(tag).append(">")
        return null
    }

    private fun mediaAt(text: Spanned, index: Int): Any? =
            text.getSpans(index, index + 1, Any::class.java).firstOrNull {
                (it is HtmlImageSpan || it is HtmlVideoSpan) && text.getSpanStart(it) == index
            }

    private fun mediaHtml(span: Any, keepPath: Boolean): String = when (span) {
        is HtmlVideoSpan -> "<video>" + JSONObject().apply {
            put("url", span.videoUrl ?: "")
            put("cover", span.coverUrl ?: "")
            if (keepPath) put("path", span.path)
        }.toString().replace("\\/", "/") + "</video>"
        is HtmlImageSpan -> "<image>" + JSONObject().apply {
            put("url", span.url ?: "")
            if (keepPath) put("path", span.path)
        }.toString().replace("\\/", "/") + "</image>"
        else -> ""
    }

    private fun openTag(span: Any): String = when {
        span is URLSpan -> "<a href=\"" + escape(StringBuilder(), span.url ?: "") + "\">"
        span is StyleSpan && span.style == Typeface.BOLD -> "<b>"
        span is StyleSpan && span.style == Typeface.ITALIC -> "<i>"
        // A bold-italic span opens as two tags, and closeTag shuts them in reverse order.
        span is StyleSpan && span.style == Typeface.BOLD_ITALIC -> "<b><i>"
        else -> ""
    }

    private fun closeTag(span: Any): String = when {
        span is URLSpan -> "</a>"
        span is StyleSpan && span.style == Typeface.BOLD -> "</b>"
        span is StyleSpan && span.style == Typeface.ITALIC -> "</i>"
        span is StyleSpan && span.style == Typeface.BOLD_ITALIC -> "</i></b>"
        else -> ""
    }

    /**
     * Returns out, so openTag can build an escaped href inline in a fresh builder.
     */
    private fun escape(out: StringBuilder, text: CharSequence): StringBuilder {
        for (c in text) {
            when (c) {
                '<' -> out.append("&lt;")
                '>' -> out.append("&gt;")
                '&' -> out.append("&amp;")
                '"' -> out.append("&quot;")
                else -> out.append(c)
            }
        }
        return out
    }

    /**
     * "&amp;" is replaced last, so "&amp;lt;" ends as the text "&lt;" rather than "<".
     */
    private fun unescape(text: String): String =
            text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&nbsp;", " ").replace("&amp;", "&")
}
