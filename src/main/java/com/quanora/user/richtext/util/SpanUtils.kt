package com.quanora.user.richtext.util

import android.graphics.drawable.Drawable
import android.text.style.CharacterStyle
import android.widget.TextView
import com.quanora.user.richtext.span.HtmlImageSpan
import com.quanora.user.richtext.span.HtmlVideoSpan

/**
 * 图片缩略图: 按比例缩放到 [width] 宽(宽为 0 时保持原大小)
 */
fun Drawable.sizeImageThumb(width: Int): Drawable {
    val w = if (intrinsicWidth > 0) intrinsicWidth else width
    val h = if (intrinsicHeight > 0) intrinsicHeight else width
    if (width <= 0 || w <= 0) {
        setBounds(0, 0, Math.max(w, 1), Math.max(h, 1))
    } else {
        setBounds(0, 0, width, (h.toFloat() * width / w).toInt())
    }
    return this
}

/**
 * 视频缩略图: 占满编辑框的内容宽度, 16:9
 */
fun Drawable.sizeVideoThumb(view: TextView, width: Int): Drawable {
    val content = width - view.paddingLeft - view.paddingRight
    val w = if (content > 0) content else Math.max(intrinsicWidth, 1)
    setBounds(0, 0, w, w * 9 / 16)
    return this
}

/**
 * 光标能否停在这个 span 里面: 图片和视频占位整体移动、整体删除
 */
fun CharacterStyle.isEnableCursor(): Boolean = !(this is HtmlImageSpan || this is HtmlVideoSpan)
