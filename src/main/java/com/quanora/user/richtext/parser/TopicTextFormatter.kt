package com.quanora.user.richtext.parser

/**
 * 话题文字: 去掉或加上话题两端的标记(如 "#游戏#" 与 "游戏")
 */
object TopicTextFormatter {

    /** 话题名本身: 去掉两端的 prefix 和 suffix, 例如 format("#游戏#", "#", "#") 为 "游戏" */
    @JvmStatic
    fun format(text: String?, prefix: String, suffix: String): String {
        var name = text?.trim() ?: return ""
        if (prefix.isNotEmpty() && name.startsWith(prefix)) name = name.substring(prefix.length)
        if (suffix.isNotEmpty() && name.endsWith(suffix)) name = name.substring(0, name.length - suffix.length)
        return name
    }

    /** 加上两端的标记, 已有的不重复加: wrap("游戏", "#", "#") 与 wrap("#游戏#", "#", "#") 都为 "#游戏#" */
    fun wrap(text: String?, prefix: String, suffix: String): String = prefix + format(text, prefix, suffix) + suffix

    /** 超过 max 个字符时截断并以 "…" 结尾; max 小于 1 时不截断 */
    fun limitLength(text: String?, max: Int): String {
        val value = text ?: return ""
        return if (max > 0 && value.length > max) value.substring(0, max) + "…" else value
    }
}
