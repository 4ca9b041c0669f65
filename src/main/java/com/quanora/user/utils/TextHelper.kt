package com.quanora.user.utils

/**
 * 文本工具
 */
object TextHelper {

    /**
     * At most max characters of the text; null gives "".
     */
    @JvmStatic
    fun truncate(text: String?, max: Int): String {
        if (text == null) return ""
        return if (text.length <= max) text else text.substring(0, max)
    }
}
