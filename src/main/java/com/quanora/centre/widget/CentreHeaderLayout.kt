/*
 * Resizes the header child R.id.relative between 100dp collapsed and 180dp expanded by acting as
 * nested-scrolling parent for a scrolling child. Scroll and fling deltas go through consumeScroll
 * to scrollHeader, and updateControls turns the header height into a progress value that
 * ControlInfo uses to move and resize the title and settings views. When a nested scroll stops,
 * the header snaps to the nearer end, and updateRefreshState switches a parent
 * SmartRefreshLayout's refresh on or off.
 */
package com.quanora.centre.widget

import android.content.Context
import android.graphics.Canvas
import android.support.v4.view.NestedScrollingParent
import android.support.v4.view.NestedScrollingParentHelper
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.quanora.centre.R
import com.quanora.common.extend.dpToPx
import com.quanora.user.widget.SquareImageView

/**
 * This class can control the refresh of centre app
 */
class CentreHeaderLayout : LinearLayout, NestedScrollingParent {

    private val scrollHelper = NestedScrollingParentHelper(this)

    /**
     * Looked up once and changed in place; every resize writes it back with setLayoutParams.
     */
    private val params by lazy { findViewById<RelativeLayout>(R.id.relative).layoutParams }
    /**
     * Arguments are start x/y, target x/y, then min and max size, all in pixels: the title sits at
     * 53dp when expanded and 26dp when collapsed, and its text shrinks from 62dp to 38dp.
     */
    private val titleInfo by lazy { ControlInfo(findViewById<TextView>(R.id.title_tv), dpToPx(context, 32f), dpToPx(context, 26f), dpToPx(context, 32f), dpToPx(context, 53f), dpToPx(context, 38f), dpToPx(context, 62f)) }
    private val settingsInfo by lazy { ControlInfo(findViewById<SquareImageView>(R.id.settings_iv), dpToPx(context, 664f), dpToPx(context, 26f), dpToPx(context, 664f), dpToPx(context, 60f), dpToPx(context, 48f), dpToPx(context, 62f)) }

    private var needsInitialLayout = true
    /**
     * Last delta seen by consumeScroll; the header resizes only when the next delta has the same
     * sign.
     */
    private var lastScrollY: Int = 0

    private val collapsedHeight: Int = dpToPx(context, 100f).toInt()
    private val expandedHeight: Int = dpToPx(context, 180f).toInt()

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Runs on the first draw only, so the header starts out expanded.
        if (needsInitialLayout) {
            expandHeader()
            needsInitialLayout = false
        }
    }

    override fun onStartNestedScroll(child: View, target: View, axes: Int): Boolean {
        updateRefreshState(target)
        return true
    }

    override fun getNestedScrollAxes(): Int {
        return scrollHelper.nestedScrollAxes
    }

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray) {
        consumeScroll(dy, target, consumed)
    }

    override fun onNestedScroll(target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int) {
    }

    override fun onStopNestedScroll(child: View) {
        scrollHelper.onStopNestedScroll(child)
        if (lastScrollY != 0 && (params.height != expandedHeight || params.height != collapsedHeight)) {
            // The snap point is 100dp + 80dp / 2 = 140dp, so a header at 150dp expands to 180dp
            // and one at 130dp collapses to 100dp.
            val offset = collapsedHeight + (expandedHeight - collapsedHeight) / 2
            if (params.height > offset) {
                expandHeader()
            } else {
                collapseHeader()
            }
            updateControls()

            updateRefreshState(child)
        }
    }

    override fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean {
        // Velocity is used as a single scroll delta with nothing reported consumed; returning
        // false lets the child fling as well.
        consumeScroll(velocityY.toInt(), target, null)
        return false
    }

    override fun onNestedFling(target: View, velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        consumeScroll(velocityY.toInt(), target, null)
        return false
    }

    override fun onNestedScrollAccepted(child: View, target: View, axes: Int) {
        scrollHelper.onNestedScrollAccepted(child, target, axes)
    }

    private fun consumeScroll(dy: Int, view: View, consumed: IntArray?) {
        if (dy < 0 && params.height >= expandedHeight) {
            updateControls()
            return
        }
        if ((dy < 0 && lastScrollY < 0) || (dy > 0 && lastScrollY > 0)) {
            // same direction as the previous scroll: resize the header
            scrollHeader(dy, consumed)
            updateRefreshState(view)
        }
        // Recorded after the check, so the first delta in a new direction only primes lastScrollY
        // and does not move the header.
        lastScrollY = dy
    }

    private fun updateRefreshState(view: View) {
        if (view is RecyclerView) {
            val refreshLayout = view.parent
            if (refreshLayout != null && refreshLayout is SmartRefreshLayout) {
                // Refresh is enabled only when the header is fully expanded or the list has
                // scrolled past 180dp in pixels.
                refreshLayout.setEnableRefresh(params.height == expandedHeight || view.computeVerticalScrollOffset() > expandedHeight)
            }
        }
    }

    private fun scrollHeader(dy: Int, consumed: IntArray?) {
        if (params.height <= expandedHeight || params.height >= collapsedHeight) {
            // Only downward deltas are reported consumed, capped at the room left before collapse:
            // at 120dp with dy 30dp, 20dp is consumed and the child gets 10dp.
            if (dy > 0 && consumed != null) {
                val maxDelta = params.height - collapsedHeight
                consumed[1] = if (dy <= maxDelta) dy else maxDelta
            }
            params.height -= dy
            findViewById<RelativeLayout>(R.id.relative).setLayoutParams(params)
            updateControls()
        }
        // Clamping comes after updateControls, so ControlInfo can see a progress above total and
        // must cap its offsets.
        if (params.height > expandedHeight) {
            expandHeader()
        }
        if (params.height < collapsedHeight) {
            collapseHeader()
        }
    }

    private fun collapseHeader() {
        params.height = collapsedHeight
        findViewById<RelativeLayout>(R.id.relative).setLayoutParams(params)
    }

    private fun expandHeader() {
        params.height = expandedHeight
        findViewById<RelativeLayout>(R.id.relative).setLayoutParams(params)
    }

    private fun updateControls() {
        val totalDHeight = expandedHeight - collapsedHeight
        // Progress is 0 when expanded and equals totalDHeight (80dp in pixels) when collapsed.
        val cHeightDelta = Math.abs(expandedHeight - params.height)
        titleInfo.applyProgress(cHeightDelta, totalDHeight)
        settingsInfo.applyProgress(cHeightDelta, totalDHeight)
    }

    /**
     * Holds the expanded position (tX, tY) and the size bounds; sX and sY only set how far the
     * view moves at full progress.
     */
    private class ControlInfo(private val view: View, sX: Float, sY: Float, private val tX: Float, private val tY: Float, private val minS: Float, private val maxS: Float) {
        private val deltaX = Math.abs(sX - tX)
        private val deltaY = Math.abs(sY - tY)

        /**
         * apply animation progress
         */
        fun applyProgress(progress: Int, total: Int) {
            // For the title, half progress lifts it by 13.5dp, from 53dp to 39.5dp; deltaY caps
            // the offset.
            var pY = deltaY * progress / total
            view.y = tY - (if (pY < deltaY) pY else deltaY)
            var pX = progress * deltaX / total
            view.x = tX - (if (pX < deltaX) pX else deltaX)
            if (view is TextView) {
                // The size range is truncated to whole pixels and divided as integers, so the size
                // steps in whole pixels from maxS down to about minS.
                val p: Int = (progress * ((maxS - minS).toInt()) / total)
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxS - if (p < (maxS - minS).toInt()) p else (maxS - minS).toInt())
            } else if (view is ImageView) {
                val widthP = (progress * ((maxS - minS).toInt()) / total)
                val heightP = (progress * ((maxS - minS).toInt()) / total)
                val params = view.layoutParams
                params.width = (maxS - if (widthP < (maxS - minS).toInt()) widthP else (maxS - minS).toInt()).toInt()
                params.height = (maxS - if (heightP < (maxS - minS).toInt()) heightP else (maxS - minS).toInt()).toInt()
                view.setLayoutParams(params)
            }
        }
    }
}
