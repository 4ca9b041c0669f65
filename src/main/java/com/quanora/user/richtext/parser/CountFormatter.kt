package com.quanora.user.richtext.parser

import android.text.TextUtils
import android.widget.TextView
import com.quanora.common.app.AppContextHolder

/**
 * 数量和内容的显示格式
 */
object CountFormatter {

    /** 数量: 一万以下原样, 以上以"w"为单位保留一位小数, 如 12345 为 "1.2w" */
    fun formatCount(count: Number?): String {
        val value = count?.toLong() ?: 0L
        if (value < 10000) return value.toString()
        val tenThousands = value / 1000 / 10.0
        val text = String.format(java.util.Locale.US, "%.1f", Math.floor(tenThousands * 10) / 10)
        return (if (text.endsWith(".0")) text.substring(0, text.length - 2) else text) + "w"
    }

    /** 帖子内容转为编辑器里的富文本: 话题和@的人带上各自的 span, 换行保留 */
    fun formatContent(content: String): CharSequence =
            RichContentConverter.toRichText(AppContextHolder.getContext(), HtmlParser.toText(content))

    /** 把 text 截断到能在 textView 的字号下放进 width 像素, 超出部分以 "…" 代替 */
    fun ellipsizeText(textView: TextView, text: String, width: Int): String =
            TextUtils.ellipsize(text, textView.paint, width.toFloat(), TextUtils.TruncateAt.END).toString()
}
