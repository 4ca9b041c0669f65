package com.quanora.common.util

import android.text.TextUtils

/**
 * 图片链接: the stored image is the original; the thumbnail is the same image resized by the
 * image server's processing parameter.
 */
object ImageUrlHelper {

    private const val PROCESS = "x-oss-process="
    private const val THUMBNAIL_STYLE = "image/resize,m_lfit,w_1080"

    /**
     * The link without any processing parameter.
     */
    @JvmStatic
    fun originalUrl(url: String?): String {
        if (TextUtils.isEmpty(url)) return ""
        val index = url!!.indexOf(PROCESS)
        if (index < 0) return url
        val end = url.indexOf('&', index)
        if (end >= 0) return url.substring(0, index) + url.substring(end + 1)
        return url.substring(0, index).trimEnd('?', '&')
    }

    /**
     * Network images get the resize parameter; local files and GIFs (which resizing would stop) are
     * used as they are.
     */
    @JvmStatic
    fun thumbnailUrl(url: String?): String {
        val original = originalUrl(url)
        if (!UrlUtil.isValidUrl(original) || original.substringBefore('?').endsWith(".gif", true)) return original
        return original + (if (original.contains('?')) "&" else "?") + PROCESS + THUMBNAIL_STYLE
    }
}
