package com.quanora.common.util

import android.net.Uri
import android.text.TextUtils
import android.webkit.URLUtil

/**
 * 链接判断
 */
object UrlUtil {

    /**
     * An http or https link with a host.
     */
    @JvmStatic
    fun isValidUrl(url: String?): Boolean {
        if (TextUtils.isEmpty(url) || !URLUtil.isNetworkUrl(url)) return false
        return !TextUtils.isEmpty(Uri.parse(url).host)
    }
}
