package com.quanora.user.richtext.parser

import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.CharacterStyle
import com.quanora.common.app.AppContextHolder
import com.quanora.user.richtext.activity.ShortEditActivity
import com.quanora.user.richtext.draft.manager.DraftManager
import com.quanora.user.richtext.span.RichRemindSpan
import com.quanora.user.richtext.span.RichTopicSpan

/**
 * 话题、提醒的文字与 span, 以及带内容打开动态编辑器
 */
object RichTextHelper {

    /** 显示用的话题: 话题名超过 max 个字时截断(max 小于 1 不截断), 两端加上 prefix 和 suffix */
    fun format(topic: String?, max: Int = -1, prefix: String = "#", suffix: String = "#"): String =
            TopicTextFormatter.wrap(TopicTextFormatter.limitLength(TopicTextFormatter.format(topic, prefix, suffix), max), prefix, suffix)

    /**
     * 打开动态编辑器, 带入 text(其中的话题、@提醒带上 span); 编辑中的内容存为草稿, 提交时发布
     */
    fun open(text: CharSequence?) {
        val editable = text?.let { toEditable(RichContentConverter.toRichText(AppContextHolder.getContext(), it.toString())) }
        ShortEditActivity.open(null, editable, onUpdate = { _, shortModel, _ ->
            if (shortModel.draftEditEntity.id <= 0) {
                shortModel.saveEditContent()
                DraftManager.save(shortModel.draftEditEntity)
            }
        }, onExit = { _, content, shortModel, _ -> RichTextEditor.publishShort(content, shortModel) })
    }

    /** 一个话题: topic 带上话题 span(没有 suffix 结尾时补上), 之后 endSpace 个空格 */
    fun buildTopicSpan(topic: String, endSpace: Int, prefix: String, suffix: String, prefix1: String, suffix1: String, color: Int): CharSequence {
        val text = if (topic.endsWith(suffix)) topic else topic + suffix
        return build(text, RichTopicSpan(text, color, prefix1, suffix1), "", endSpace)
    }

    /** 一个提醒: remind(如 "@昵称")带上提醒 span, 之后是 suffix(如一个空格)和 endSpace 个空格 */
    fun buildRemindSpan(remind: String, endSpace: Int, prefix: String, suffix: String, prefix1: String, suffix1: String, color: Int): CharSequence {
        val text = if (remind.startsWith(prefix)) remind else prefix + remind
        return build(text, RichRemindSpan(text, color, prefix1, suffix1), suffix, endSpace)
    }

    /** 转发时接在前面的用户: separator + prefix + "@昵称" + suffix, "@昵称" 带提醒 span */
    fun buildUserSpan(name: String, separator: String = "", prefix: String = "", suffix: String = ""): CharSequence {
        val builder = SpannableStringBuilder(separator + prefix)
        val start = builder.length
        builder.append("@").append(name)
        builder.setSpan(RichRemindSpan("@$name"), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return builder.append(suffix)
    }

    fun toEditable(text: CharSequence): Editable = Editable.Factory.getInstance().newEditable(text)

    fun <S : CharacterStyle> getSpans(style: Class<S>, spannable: Spannable, start: Int, end: Int): Array<S> =
            spannable.getSpans(start, end, style)

    private fun build(text: String, span: Any, suffix: String, endSpace: Int): CharSequence {
        val builder = SpannableStringBuilder(text)
        builder.setSpan(span, 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append(suffix)
        for (i in 0 until endSpace) builder.append(' ')
        return builder
    }
}
