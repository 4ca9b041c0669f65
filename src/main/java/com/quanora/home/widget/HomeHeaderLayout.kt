/*
 * A header LinearLayout that acts as a nested-scrolling parent and resizes its `relative` child
 * between 98dp and 222dp as a vertical list scrolls. Each scroll or fling event goes to
 * dispatchScroll, which calls scrollContent to change params.height, and updateViews then feeds
 * the collapse progress to every ControlInfo to move the labels and the search control. State
 * shared across callbacks: the height in params, the sign of the last dy, and the bound
 * SmartRefreshLayout and RecyclerView. Pull-to-refresh on that layout is enabled only while the
 * header is fully expanded or the list is scrolled past expandedHeight. When a gesture stops, the
 * header snaps to whichever end is nearer.
 */
package com.quanora.home.widget

import android.content.Context
import android.graphics.Canvas
import android.support.v4.view.NestedScrollingParent
import android.support.v4.view.NestedScrollingParentHelper
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.quanora.common.extend.dpToPx
import com.quanora.home.R
import kotlinx.android.synthetic.main.layout_home_header.view.*
import kotlin.math.abs

/**
 * 首页的头部布局
 * 随嵌套滚动在展开与收起之间切换
 **/
class HomeHeaderLayout : LinearLayout, NestedScrollingParent {


    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Last SmartRefreshLayout bound through bindRefreshLayout; if the same layout comes again, its
     * children are not scanned a second time.
     */
    private var refreshLayout: SmartRefreshLayout? = null
    /**
     * RecyclerView found under the bound refresh layout; its vertical scroll offset decides
     * whether the header collapses and whether refresh is enabled.
     */
    private var recyclerView: RecyclerView? = null
    private var needsInit: Boolean = true

    /**
     * Both heights are in pixels; their difference (124dp) is the total distance every ControlInfo
     * interpolates over.
     */
    private val collapsedHeight = dpToPx(context, 98f).toInt()
    private val expandedHeight = dpToPx(context, 222f).toInt()

    /**
     * The same LayoutParams object is changed in place and then reassigned to `relative`, so each
     * height change triggers a relayout; its height is the header's only size state.
     */
    private val params: ViewGroup.LayoutParams by lazy { relative.layoutParams }
    /**
     * Arguments are the collapsed x and y, the expanded x and y, then the collapsed text size
     * (38dp) and the expanded text size (62dp).
     */
    private val attentionInfo: ControlInfo by lazy { ControlInfo(findViewById(R.id.attention),
            dpToPx(context, 28f), dpToPx(context, 25f),
            dpToPx(context, 28f), dpToPx(context, 53f),
            dpToPx(context, 38f), dpToPx(context, 62f)) }
    private val siftInfo: ControlInfo by lazy { ControlInfo(findViewById(R.id.sift),
            dpToPx(context, 130f), dpToPx(context, 25f),
            dpToPx(context, 196f), dpToPx(context, 53f),
            dpToPx(context, 38f), dpToPx(context, 62f)) }
    private val classifyInfo: ControlInfo by lazy { ControlInfo(findViewById(R.id.classify),
            dpToPx(context, 231f), dpToPx(context, 25f),
            dpToPx(context, 364f), dpToPx(context, 53f),
            dpToPx(context, 38f), dpToPx(context, 62f)) }

    /**
     * Without text sizes, applyProgress only moves this view: it sits at (32dp, 149dp) when
     * expanded and at (664dp, 22dp) when collapsed.
     */
    private val searchInfo: ControlInfo by lazy {
        ControlInfo(search, dpToPx(context, 664f), dpToPx(context, 22f),
                dpToPx(context, 32f), dpToPx(context, 149f))
    }
    private val searchBarInfo: ControlInfo by lazy {
        ControlInfo(search_bar, search_bar.x, dpToPx(context, 22f),
                search_bar.x, dpToPx(context, 145f))
    }

    /**
     * On the first draw the header is forced to the expanded height; updateViews is not called
     * here, so views keep their layout positions until the next scroll.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (needsInit) {
            expand()
            needsInit = false
        }
    }

    override fun onNestedScrollAccepted(child: View, target: View, axes: Int) = scrollingParentHelper.onNestedScrollAccepted(child, target, axes)
    override fun getNestedScrollAxes() = scrollingParentHelper.nestedScrollAxes

    /**
     * Accepts every nested scroll, whatever the axes, and rebinds the refresh layout to the
     * scrolling target first.
     */
    override fun onStartNestedScroll(child: View, target: View, nestedScrollAxes: Int): Boolean {
        bindRefreshLayout(target)
        return true
    }

    override fun onStopNestedScroll(child: View) {
        scrollingParentHelper.onStopNestedScroll(child)
        // Snapping happens only after dispatchScroll has recorded a nonzero dy.
        if (lastDy != 0 && (params.height != expandedHeight || params.height != collapsedHeight)) {
            // 以展开与收起高度的中点为界，停止后吸附到最近的一端
            val target = collapsedHeight + (expandedHeight - collapsedHeight) / 2
            // Example at one pixel per dp: the midpoint is 98 + 124 / 2 = 160, so a height of 170
            // expands and a height of 150 collapses.
            if (params.height > target) {
                expand()
            } else {
                collapse()
            }
            updateViews()
            // Rebinding recomputes setEnableRefresh for the snapped height; it uses the direct
            // child, not the scrolling target.
            bindRefreshLayout(child)
        }

    }

    override fun onNestedScroll(target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int) {
    }

    /**
     * Holds the dy of the previous dispatch. The header moves only when two events in a row have
     * the same sign, so the first event after a change of direction is only recorded.
     */
    private var lastDy = 0
    /**
     * Passing consumed lets the shrinking header take part of an upward drag before the list
     * scrolls.
     */
    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray) {
        dispatchScroll(dy, target, consumed)
    }

    /**
     * The fling velocity is passed as if it were a scroll distance. Refresh is enabled again after
     * an upward fling, and false is returned so the child still flings.
     */
    override fun onNestedFling(target: View, velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        dispatchScroll(velocityY.toInt(), target, null)
        if (velocityY > 0 && recyclerView != null) {
            if (recyclerView!!.parent is SmartRefreshLayout) {
                (recyclerView!!.parent as SmartRefreshLayout).setEnableRefresh(true)
            }
        }
        return false
    }

    /**
     * For an upward fling, refresh is disabled before the header moves.
     */
    override fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean {
        if (velocityY > 0 && recyclerView != null) {
            if (recyclerView!!.parent is SmartRefreshLayout) {
                (recyclerView!!.parent as SmartRefreshLayout).setEnableRefresh(false)
            }
        }
        dispatchScroll(velocityY.toInt(), target, null)
        return false
    }

    private fun dispatchScroll(dy: Int, target: View?, consumed: IntArray?) {
        // Horizontal lists are ignored; a RecyclerView without a LinearLayoutManager maps to -1
        // and is treated as vertical.
        if ((target is RecyclerView && ((target.layoutManager as? LinearLayoutManager)?.orientation ?: -1) == LinearLayoutManager.HORIZONTAL)) {
            return
        }

        // A downward drag on a fully expanded header only re-places views if the search control is
        // not at its expanded y; lastDy is left unchanged.
        if ((dy < 0 && params.height >= expandedHeight)) {
            if (search.y != searchInfo.getTargetY()) {
                updateViews()
            }
            return
        }

        if (dy < 0 && lastDy < 0 || dy > 0 && lastDy > 0) {
            // The target's own offset is checked first, so the header resizes only while the list
            // is within expandedHeight pixels of its top.
            if ((target is RecyclerView && target.computeVerticalScrollOffset() <= expandedHeight)) {
                scrollContent(dy, consumed)
                updateSearchBar()
            } else {
                when {
                    // With no bound list the offset becomes Int.MAX_VALUE, so this branch is
                    // skipped.
                    recyclerView?.computeVerticalScrollOffset() ?: Int.MAX_VALUE <= expandedHeight -> {
                        scrollContent(dy, consumed)
                        updateSearchBar()
                        lastDy = dy
                        return
                    }
                    // Otherwise a scrolled-away list snaps the header straight to collapsed.
                    params.height != collapsedHeight -> {
                        collapse()
                        updateViews()
                    }
                }
            }
        }
        lastDy = dy
    }

    private fun bindRefreshLayout(view: View?) {
        when (view) {
            is RecyclerView -> {
                if (view.parent != null && view.parent is SmartRefreshLayout) {
                    (view.parent as SmartRefreshLayout).apply {
                        setTag(R.id.home_header, this@HomeHeaderLayout)
                        // Refresh is allowed only if the header is fully expanded or the list has
                        // scrolled more than expandedHeight pixels.
                        setEnableRefresh(params.height == expandedHeight
                                || view.computeVerticalScrollOffset() > expandedHeight)
                    }
                }
            }

            is SmartRefreshLayout -> {
                view.setTag(R.id.home_header, this@HomeHeaderLayout)
                if (recyclerView != null && refreshLayout == view) {
                    val enable = (params.height == expandedHeight
                            || recyclerView!!.computeVerticalScrollOffset() > expandedHeight)
                    view.setEnableRefresh(enable)
                } else {
                    refreshLayout = view
                    // Every direct RecyclerView child is assigned in turn, so the last one wins;
                    // if none is found, recyclerView keeps its earlier value.
                    0.until(view.childCount)
                            .asSequence()
                            .map(view::getChildAt)
                            .filterIsInstance(RecyclerView::class.java)
                            .forEach {
                                recyclerView = it
                                val enable = (params.height == expandedHeight
                                        || recyclerView!!.computeVerticalScrollOffset() > expandedHeight)
                                view.setEnableRefresh(enable)
                            }
                }
            }
        }
    }

    private fun scrollContent(dy: Int, consumed: IntArray?) {

        if (!(params.height > expandedHeight) || !(params.height < collapsedHeight)) {
            if (dy > 0 && consumed != null) {
                // Consumes at most the height still left to collapse. Example: height 160 and
                // collapsed 98 leave 62, so dy 80 consumes 62. A downward dy consumes nothing, so
                // the list scrolls as well.
                val used = params.height - collapsedHeight
                consumed[1] = if (dy > used) used else dy
            }
            params.height -= dy
            relative.layoutParams = params
            updateViews()
        }

        // The height may overshoot either end after subtracting dy; these checks clamp it back.
        if (params.height > expandedHeight) {
            expand()
        }
        if (params.height < collapsedHeight) {
            collapse()
        }
    }

    private fun collapse() {
        params.height = collapsedHeight
        relative.layoutParams = params
    }

    private fun expand() {
        params.height = expandedHeight
        relative.layoutParams = params
    }

    private fun updateViews() {
        updateSearchBar()
        val distance = expandedHeight - collapsedHeight
        // Progress is 0 when expanded and 124dp when collapsed; a height of 160dp gives 62, which
        // is halfway.
        val delta = abs(expandedHeight - params.height)
        searchInfo.applyProgress(delta, distance)
        attentionInfo.applyProgress(delta, distance)
        siftInfo.applyProgress(delta, distance)
        classifyInfo.applyProgress(delta, distance)
    }

    /**
     * Public: expands the header, re-places all views, and re-enables refresh on the bound list's
     * refresh layout.
     */
    fun reset() {
        expand()
        updateViews()
        if (recyclerView != null) {
            if (recyclerView!!.parent is SmartRefreshLayout) {
                (recyclerView!!.parent as SmartRefreshLayout).setEnableRefresh(true)
            }
        }
    }

    private fun updateSearchBar() {
        search_bar.visibility = if (params.height >= expandedHeight) View.VISIBLE else View.INVISIBLE
    }

    /**
     * 头部控件在展开与收起之间的位置（以及文字大小）
     */
    private class ControlInfo(private val view: View?, startX: Float, startY: Float,
                              private val targetX: Float, private val targetY: Float,
                              private val endTextSize: Float = 0f, private val startTextSize: Float = 0f) {
        /**
         * Absolute values, so the x direction is chosen in applyProgress: subtracted for labels
         * and added for the search control, whose collapsed x is to the right.
         */
        private val deltaX: Float = abs(startX - targetX)
        private val deltaY: Float = abs(startY - targetY)

        fun getTargetY() = targetY

        /**
         * @param progress      当前进度
         * @param totalDistance 总的距离
         */
        fun applyProgress(progress: Int, totalDistance: Int) {
            // Example for sift at half progress (62 of 124, one pixel per dp): y = 53 - 14 = 39, x
            // = 196 - 33 = 163, and text size = 62 - 12 = 50. Offsets are clamped to the full
            // deltas.
            if (startTextSize != 0f && endTextSize != 0f) {
                val offsetY = progress * deltaY / totalDistance
                view?.y = targetY - if (offsetY >= deltaY) deltaY else offsetY

                val offsetX = progress * deltaX / totalDistance
                view?.x = targetX - if (offsetX >= deltaX) deltaX else offsetX

                // Integer arithmetic here, so the text size changes in whole pixels.
                val textDelta = (startTextSize - endTextSize).toInt()
                val textOffset = progress * textDelta / totalDistance
                (view as TextView).setTextSize(TypedValue.COMPLEX_UNIT_PX, startTextSize - if (textOffset >= textDelta) textDelta else textOffset)

            } else {
                val offsetY = progress * deltaY / totalDistance
                view?.y = targetY - if (offsetY >= deltaY) deltaY else offsetY

                val offsetX = progress * deltaX / totalDistance
                // For search at half progress, x = 32 + 316 = 348 and y = 149 - 63.5 = 85.5.
                view?.x = targetX + if (offsetX >= deltaX) deltaX else offsetX
            }

        }
    }

    /**
     * Tracks the accepted scroll axes for getNestedScrollAxes and is cleared in
     * onStopNestedScroll.
     */
    private val scrollingParentHelper = NestedScrollingParentHelper(this)
}
