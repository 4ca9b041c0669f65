/*
 * A link span whose color and underline are set per instance rather than taken from the theme.
 */
package com.quanora.user.richtext.span

import android.os.Parcel
import android.text.TextPaint
import android.text.style.URLSpan

open class HtmlUrlSpan(url: String, private var color: Int, private var underlined: Boolean) : URLSpan(url) {
    private var label: String = ""
    private var summary: String = ""

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The color and the underline flag are written after URLSpan's own fields.
        super.writeToParcel(dest, flags)
        dest.writeInt(color)
        dest.writeInt(if (underlined) 1 else 0)
    }

    override fun updateDrawState(ds: TextPaint) {
        // A color of 0 falls back to the paint's linkColor, so fully transparent can't be chosen
        // as a link color.
        ds.color = if (color != 0) color else ds.linkColor
        ds.isUnderlineText = underlined
    }
}
