/*
 * Draws quoted text as an indented block with a solid bar in the quote color. Layout asks
 * getLeadingMargin how far to indent each line. It then calls drawLeadingMargin once per line to
 * paint the bar over that line's full height, so stacked lines form one unbroken stripe.
 */
package com.quanora.user.richtext.span

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.Layout
import android.text.style.LineBackgroundSpan
import android.text.style.QuoteSpan

class HtmlQuoteSpan(
        private val quoteColor: Int,
        private val stripeWidth: Int,
        private val gapWidth: Int,
        private val leadingMargin: Int,
        private val indentWidth: Int,
        private val trimFirstSpace: Boolean
) : QuoteSpan(quoteColor), LineBackgroundSpan {

    private var lastBottom: Int = 0

    override fun getLeadingMargin(first: Boolean): Int {
        if (first && trimFirstSpace) {
            // A space is measured with a new default Paint and rounded to the nearest pixel, so
            // 7.6 becomes 8.
            val spaceWidth = (Paint().measureText(" ") + 0.5f).toInt()
            // Only the first line is pulled back by one space. With leadingMargin 20, indentWidth
            // 10 and a space of 8, it gets 22 while later lines get 30.
            return leadingMargin + indentWidth - spaceWidth
        } else {
            return leadingMargin + indentWidth

        }
    }

    override fun drawLeadingMargin(c: Canvas, p: Paint, x: Int, dir: Int,
                                   top: Int, baseline: Int, bottom: Int,
                                   text: CharSequence, start: Int, end: Int,
                                   first: Boolean, layout: Layout) {
        lastBottom = bottom
        // The Paint is shared with text drawing, so its style and color are saved here and put
        // back after the bar is drawn.
        val style = p.style
        val color = p.color

        p.style = Paint.Style.FILL
        p.color = quoteColor
        // dir is the paragraph direction as 1 or -1, so the bar spans indentWidth pixels from x
        // toward the text.
        c.drawRect(Rect(x, top, x + dir * indentWidth, lastBottom), p)

        p.style = style
        p.color = color
    }

    override fun drawBackground(c: Canvas, p: Paint,
                                left: Int, right: Int, top: Int, baseline: Int, bottom: Int,
                                text: CharSequence, start: Int, end: Int, lineNumber: Int) {
    }

}
