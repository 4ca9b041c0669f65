/*
 * Colors a mention and keeps its text together with the prefix and suffix it was formatted with.
 */
package com.quanora.user.richtext.span

import android.graphics.Color
import android.support.annotation.ColorInt
import android.text.style.ForegroundColorSpan

class RichRemindSpan(remind: String,
                     @ColorInt color: Int = defaultColor,
                     formatPrefix: String = "",
                     formatSuffix: String = "")
    : ForegroundColorSpan(color) {

    private var remindText: String = remind

    private var formatPrefix: String = formatPrefix

    private var formatSuffix: String = formatSuffix

    companion object {
        /**
         * This is read on each constructor call that omits a color, and insertRemind also uses it
         * as its default, so changing it affects only spans built afterwards.
         */
        var defaultColor: Int = Color.BLUE
    }
}
