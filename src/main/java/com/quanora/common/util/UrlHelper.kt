/*
 * Adds a parameter to a link's query while keeping any #fragment at the end.
 */
package com.quanora.common.util

import android.text.TextUtils

/**
 * 链接参数
 */
object UrlHelper {

    /**
     * Appends a "key=value" parameter (the share channel) to the link's query.
     */
    @JvmStatic
    fun addChannel(url: String, channel: String): String {
        if (TextUtils.isEmpty(url)) return url
        val anchor = url.indexOf('#')
        val base = if (anchor >= 0) url.substring(0, anchor) else url
        val fragment = if (anchor >= 0) url.substring(anchor) else ""
        // For example, "a?x=1#f" with "c=2" gives "a?x=1&c=2#f", and "a" gives "a?c=2"; a base
        // ending in ? or & takes no separator.
        val separator = if (!base.contains('?')) "?" else if (base.endsWith("?") || base.endsWith("&")) "" else "&"
        return base + separator + channel + fragment
    }
}
