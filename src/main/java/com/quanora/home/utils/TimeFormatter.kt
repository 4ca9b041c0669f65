package com.quanora.home.utils

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import com.quanora.home.model.include.HtmlType
import com.quanora.user.richtext.parser.HtmlParser
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * How posts show their time and their text: the publish time relative to now, the HTML content
 * with its links, topics and mentions clickable, folded to a number of lines with a "全文" toggle.
 */
object TimeFormatter {

    private const val MINUTE = 60 * 1000L
    private const val HOUR = 60 * MINUTE
    private const val DAY = 24 * HOUR
    private val TOPIC = Regex("#[^#\\n]+#")
    private val REMIND = Regex("@[^\\s@#]+")

    /** 刚刚, n分钟前, n小时前, n天前 (within a week), else the date. */
    fun formatTime(context: Context?, time: Long): String {
        val diff = System.currentTimeMillis() - time
        return when {
            diff < MINUTE -> "刚刚"
            diff < HOUR -> "${diff / MINUTE}分钟前"
            diff < DAY -> "${diff / HOUR}小时前"
            diff < 7 * DAY -> "${diff / DAY}天前"
            else -> SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(time))
        }
    }

    /**
     * Shows [html] in [textView]: links (a video link is a VIDEO), #topics# and @mentions go to
     * [callback] when tapped.
     */
    fun setHtmlText(textView: TextView, html: CharSequence, callback: ((HtmlType, String) -> Unit)? = null) {
        val text = if (html is Spanned && html.getSpans(0, html.length, Any::class.java).isNotEmpty()) SpannableStringBuilder(html)
                else HtmlParser.parse(html.toString()).text
        text.getSpans(0, text.length, URLSpan::class.java).forEach { span ->
            val start = text.getSpanStart(span)
            val end = text.getSpanEnd(span)
            text.removeSpan(span)
            val type = if (Regex("\\.(mp4|m3u8|mov)(\\?.*)?$").containsMatchIn(span.url)) HtmlType.VIDEO else HtmlType.LINK
            text.setSpan(Click(type, span.url, callback), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        TOPIC.findAll(text).forEach {
            text.setSpan(Click(HtmlType.TOPIC, it.value.trim('#'), callback), it.range.first, it.range.last + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        REMIND.findAll(text).forEach {
            text.setSpan(Click(HtmlType.REMIND, it.value.substring(1), callback), it.range.first, it.range.last + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        textView.text = text
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * The text folded at [maxLines] lines; when it is longer, [fullText] shows "全文" and a tap
     * on it unfolds the text ("收起" folds it again, when [foldBack]). A [maxLines] of -1 shows it all.
     */
    fun formatText(textView: TextView, fullText: TextView?, html: CharSequence, callback: ((HtmlType, String) -> Unit)?,
                   maxLines: Int = 7, foldBack: Boolean = true) {
        setHtmlText(textView, html, callback)
        textView.maxLines = if (maxLines < 0) Int.MAX_VALUE else maxLines
        fullText ?: return
        fullText.visibility = View.GONE
        if (maxLines < 0) return
        textView.post {
            if ((textView.layout?.lineCount ?: textView.lineCount) > maxLines) {
                fullText.visibility = View.VISIBLE
                fullText.text = "全文"
                fullText.setOnClickListener {
                    val folded = textView.maxLines == maxLines
                    textView.maxLines = if (folded) Int.MAX_VALUE else maxLines
                    fullText.text = if (folded) "收起" else "全文"
                    if (folded && !foldBack) fullText.visibility = View.GONE
                }
            }
        }
    }

    /** A cover or video frame as tall as 9/16 of its width. */
    fun applyScale(view: View) {
        view.post {
            val params = view.layoutParams ?: return@post
            params.height = view.width * 9 / 16
            view.layoutParams = params
        }
    }

    private class Click(val type: HtmlType, val value: String, val callback: ((HtmlType, String) -> Unit)?) : ClickableSpan() {
        override fun onClick(widget: View) {
            callback?.invoke(type, value)
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = ds.linkColor
            ds.isUnderlineText = false
        }
    }
}
