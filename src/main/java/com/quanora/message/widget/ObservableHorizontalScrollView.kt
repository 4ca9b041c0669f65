/*
 * Passes every scroll change to a single Kotlin function listener.
 */
package com.quanora.message.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView

/**
 * A HorizontalScrollView that reports each scroll: (x, y, previous x, previous y).
 */
class ObservableHorizontalScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : HorizontalScrollView(context, attrs) {

    /**
     * Holds at most one listener. Setting another replaces it, and with none set, scrolls are not
     * reported.
     */
    private var listener: ((currentX: Int, currentY: Int, preX: Int, preY: Int) -> Unit)? = null

    fun setOnScrollChangedListener(listener: (currentX: Int, currentY: Int, preX: Int, preY: Int) -> Unit) {
        this.listener = listener
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Invoked after super, so the view's scroll position already holds the new values.
        listener?.invoke(l, t, oldl, oldt)
    }
}
