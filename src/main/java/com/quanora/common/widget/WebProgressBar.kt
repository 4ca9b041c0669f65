/*
 * Draws a thin horizontal progress bar. A background strip spans the measured width, and a
 * foreground strip is scaled by progress / total. Setting progress triggers a redraw, but
 * visibility changes only when updateVisibility is called.
 */
package com.quanora.common.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View

@SuppressLint("ViewConstructor")
class WebProgressBar(
    context: Context,
    progressColor: Int = Color.BLUE,
    bgColor: Int = Color.WHITE,
    barHeight: Int = (4 * context.resources.displayMetrics.density).toInt(),
    total: Int = 100
) : View(context) {

    var progressColor: Int = progressColor
    var bgColor: Int = bgColor
    var barHeight: Int = barHeight
    var progress: Int = 0
        get() = field
        set(value) {
            field = value
            // postInvalidate schedules the redraw, so progress may be set from a thread other than
            // the UI thread.
            postInvalidate()
        }
    var total: Int = total

    private val paint: Paint by lazy { Paint() }

    init {
        updateVisibility()
    }

    private var measuredWidth: Int = 0

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Stores the size from the width spec, and onDraw uses it as the full bar length.
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.color = bgColor
        canvas.drawRect(0f, 0f, measuredWidth.toFloat(), barHeight.toFloat(), paint)
        paint.color = progressColor
        // For example, width 1000, progress 30 and total 100 give a filled strip 300 px long.
        canvas.drawRect(0f, 0f, measuredWidth * (progress.toFloat() / total), barHeight.toFloat(), paint)
    }

    fun updateVisibility() {
        // The bar is visible only for progress from 1 to total - 1. With total 100, progress 0 or
        // 100 hides it.
        visibility = if (1 > progress || total <= progress) GONE
        else VISIBLE
    }


}
