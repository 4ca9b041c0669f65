/*
 * Shows a row of small dots inside a LinearLayout and marks exactly one of them as selected.
 * setDotNum creates the dots, adds them to the layout and records them in the shared dots list.
 * selectDot then works only on that list, so setDotNum has to run first. Dot size and gaps are
 * read from XML only by the two-argument constructor.
 */
package com.quanora.user.photoview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.quanora.user.R

class DotView : LinearLayout {

    var mContext: Context? = null
    /**
     * These defaults are raw pixel counts. The XML constructor replaces them with dimension values
     * already converted to pixels.
     */
    var mPaddingHorizontal = 8
    var mPaddingvertical = 6
    var mSizeDot = 6
    val dots: MutableList<View> by lazy {
        mutableListOf<View>()
    }

    constructor(context: Context) : super(context) {
        mContext = context
    }

    /**
     * Only this constructor reads the styleable attributes; the other two keep the field defaults.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        mContext = context
        val ta = context.obtainStyledAttributes(attrs, R.styleable.dotswidget, 0, 0)
        mPaddingHorizontal = ta.getDimensionPixelSize(R.styleable.dotswidget_padding_horizontal, 8)
        mPaddingvertical = ta.getDimensionPixelSize(R.styleable.dotswidget_padding_vertical, 6)
        mSizeDot = ta.getDimensionPixelSize(R.styleable.dotswidget_size_dot, 6)
        ta.recycle()
    }

    constructor(context: Context, attrs: AttributeSet, resId: Int) : super(context, attrs, resId) {
        mContext = context
    }

    /**
     * Appends num dots without clearing earlier ones, so a second call doubles both the row and
     * the dots list; zero or negative num adds nothing.
     */
    fun setDotNum(num: Int) {
        for (i in 0 until num) {
            val dot = View(mContext)
            dot.setBackgroundResource(R.drawable.widget_selectable_dot_drawable)
            val params = LinearLayout.LayoutParams(mSizeDot, mSizeDot)
            // Only dots after the first get a left gap, so three dots of size 6 with gap 8 span
            // 6+8+6+8+6 = 34 px.
            if (i > 0) {
                params.leftMargin = mPaddingHorizontal
            }
            dot.layoutParams = params
            dot.isEnabled = false
            dots.add(dot)
            addView(dot)
        }
    }

    /**
     * Returns the index actually selected, or -1 when there are no dots. An index at or past the
     * end wraps by modulo: with 4 dots, 9 becomes 1.
     */
    fun selectDot(index: Int): Int {
        var selected = index
        if(dots.size == 0) {
            return -1
        }
        if (selected >= dots.size) {
            selected %= dots.size
        }
        // Clears selection on every other dot so only the chosen one stays selected.
        dots.indices.filter { selected != it }.forEach { dots[it].isSelected = false }
        dots[selected].isSelected = true
        return selected
    }
}
