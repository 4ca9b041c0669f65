/*
 * Colors a topic and keeps its text together with the prefix and suffix it was formatted with.
 */
package com.quanora.user.richtext.span

import android.graphics.Color
import android.support.annotation.ColorInt
import android.text.style.ForegroundColorSpan

class RichTopicSpan(topic: String,
                    @ColorInt color: Int = defaultColor,
                    formatPrefix: String = "",
                    formatSuffix: String = "")
    : ForegroundColorSpan(color) {

    private var topicText: String = topic

    private var formatPrefix: String = formatPrefix

    private var formatSuffix: String = formatSuffix

    companion object {
        /**
         * This is read on each constructor call that omits a color, and insertTopic also uses it
         * as its default, so a change affects only later spans.
         */
        var defaultColor: Int = Color.BLUE
    }
}
