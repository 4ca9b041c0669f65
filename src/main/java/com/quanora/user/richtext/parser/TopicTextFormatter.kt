package com.quanora.user.richtext.parser

import android.text.TextUtils

/**
 * 话题文本
 */
object TopicTextFormatter {

    /**
     * The topic name without its marks: "#话题#" gives "话题"; text without them stays as it is.
     */
    @JvmStatic
    fun format(text: String?, start: String, end: String): String {
        if (TextUtils.isEmpty(text)) return ""
        var name = text!!.trim()
        if (name.startsWith(start)) name = name.substring(start.length)
        if (name.endsWith(end) && name.length >= end.length) name = name.substring(0, name.length - end.length)
        return name
    }
}
