/*
 * Acts as nested scrolling parent for a list, so that scrolling shrinks and grows the header child
 * R.id.relative between EXPANDED_HEIGHT and COLLAPSED_HEIGHT. Pre-scroll and fling callbacks go
 * through handleNestedScroll, which moves the height with scrollHeader or snaps it collapsed.
 * refreshInfoViews then turns the shrunk distance into the positions and sizes of three
 * ControlInfo views. When scrolling stops the header snaps to the nearer end, and bind lets the
 * SmartRefreshLayout refresh only when the header is fully expanded or the list is scrolled deep.
 */
package com.quanora.find.widget

import android.content.Context
import android.graphics.Canvas
import android.support.v4.view.NestedScrollingParent
import android.support.v4.view.NestedScrollingParentHelper
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.quanora.common.extend.dpToPx
import com.quanora.find.R

/**
 * @description Find 页面 头部细节布局
 */
class FindHeaderLayout : LinearLayout, NestedScrollingParent {

    /**
     * Lazy because the child exists only after inflation; the height is changed on this object and
     * then reassigned to the child so it lays out again.
     */
    private val params: ViewGroup.LayoutParams by lazy(ParamsInitializer(this))
    private val topicInfo: ControlInfo by lazy(TopicInfoInitializer(this))
    private val knowledgeInfo: ControlInfo by lazy(KnowledgeInfoInitializer(this))
    private val searchInfo: ControlInfo by lazy(SearchInfoInitializer(this))
    /**
     * Cached by bind for scroll targets that are not RecyclerViews, such as the refresh layout.
     */
    private var mRecyclerView: RecyclerView? = null
    private var refreshLayout: SmartRefreshLayout? = null
    private var firstDraw = true
    /**
     * Sign of the previous scroll step; the header moves only when two steps in a row share a
     * sign, and zero means there is nothing to snap on stop.
     */
    private var lastScrollDy: Int = 0
    private val scrollHelper = NestedScrollingParentHelper(this)
    private val COLLAPSED_HEIGHT: Int = dpToPx(context, 100f).toInt()
    private val EXPANDED_HEIGHT: Int = dpToPx(context, 160f).toInt()

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * 首次绘制时展开头部布局
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Forces the expanded height once, whatever height the layout file gave the header.
        if (firstDraw) {
            expandHeader()
            firstDraw = false
        }
    }

    override fun onStartNestedScroll(child: View, target: View, axes: Int): Boolean {
        // Every nested scroll is accepted on any axis; the target is bound first so refresh
        // enablement matches the current height.
        target.bind()
        return true
    }

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray) {
        // Passing consumed lets scrollHeader take part of an upward scroll, so the list scrolls
        // only the rest.
        handleNestedScroll(dy, target, consumed)
    }

    override fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean {
        // Velocity is fed in as a distance with nothing consumed, so a fast fling usually
        // overshoots and is clamped; returning false keeps the child's own fling.
        handleNestedScroll(velocityY.toInt(), target, null)
        return false
    }

    override fun onNestedFling(target: View, velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        handleNestedScroll(velocityY.toInt(), target, null)
        return false
    }


    /**
     * 处理滚动的逻辑，当dy>0时，尝试收起头部布局，小于0时尝试将头部布局展开
     *
     * @param dy 滚动的距离，如果>0，表示已经手指在向上滚动，反之表示手指往下
     */
    private fun handleNestedScroll(dy: Int, target: View, consumed: IntArray?) {
        // Pulling down on a fully expanded header has nothing to expand, so only the views are
        // placed at their expanded state.
        if (dy < 0 && params.height >= EXPANDED_HEIGHT) {
            refreshInfoViews() // 滚动过程中，尝试更新头部控件的显示(全部展示完成)
            return
        }
        // A step in a new direction only records its sign below; e.g. after -5, a +8 is skipped
        // and a following +6 moves the header.
        if ((dy > 0 && lastScrollDy > 0) || (dy < 0 && lastScrollDy < 0)) {
            // The header follows the list only while its scroll offset is at most EXPANDED_HEIGHT;
            // deeper in the list it snaps collapsed instead.
            if (target is RecyclerView && target.computeVerticalScrollOffset() <= EXPANDED_HEIGHT) {
                scrollHeader(dy, consumed)
                target.bind()
            } else if (mRecyclerView != null && mRecyclerView!!.computeVerticalScrollOffset() <= EXPANDED_HEIGHT) {
                scrollHeader(dy, consumed)
                target.bind()
                lastScrollDy = dy
                return
            } else if (params.height != COLLAPSED_HEIGHT) {
                collapseHeader()
                refreshInfoViews()
            }
        }
        lastScrollDy = dy
    }

    override fun onNestedScroll(target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int) {

    }

    override fun onNestedScrollAccepted(child: View, target: View, axes: Int) {
        scrollHelper.onNestedScrollAccepted(child, target, axes)
    }

    override fun onStopNestedScroll(child: View) {
        scrollHelper.onStopNestedScroll(child)
        if (lastScrollDy == 0 || (params.height == EXPANDED_HEIGHT && params.height == COLLAPSED_HEIGHT)) {
            return
        }
        // Midpoint between the two heights: with 100 and 160 dp it is 130 dp, so 140 dp expands
        // and 130 dp or less collapses.
        val middleValue = (EXPANDED_HEIGHT - COLLAPSED_HEIGHT) / 2 + COLLAPSED_HEIGHT
        // 此时停止滚动，根据当前位置，来确定应该收缩还是展开
        if (params.height > middleValue) {
            expandHeader()
        } else {
            collapseHeader()
        }
        refreshInfoViews()
        child.bind()
    }

    override fun getNestedScrollAxes() = scrollHelper.nestedScrollAxes

    /**
     * 初始化滚动事件
     */
    private fun View.bind() {
        when (this) {
            is RecyclerView -> {
                if (parent is SmartRefreshLayout) {
                    (parent as SmartRefreshLayout).run {
                        setTag(R.id.find_header, this@FindHeaderLayout)
                        // Refresh is allowed only with the header fully expanded or the list
                        // scrolled past EXPANDED_HEIGHT.
                        setEnableRefresh(params.height == EXPANDED_HEIGHT || this@bind.computeVerticalScrollOffset() > EXPANDED_HEIGHT)
                    }
                }
            }
            is SmartRefreshLayout -> {
                setTag(R.id.find_header, this@FindHeaderLayout)
                if (mRecyclerView != null && refreshLayout == this) {
                    setEnableRefresh(if (params.height != EXPANDED_HEIGHT) mRecyclerView!!.computeVerticalScrollOffset() > EXPANDED_HEIGHT else true)
                } else {
                    // A new refresh layout is cached and its direct children scanned; if several
                    // are RecyclerViews, the last one stays cached.
                    refreshLayout = this
                    (0 until childCount).map { getChildAt(it) }.filterIsInstance<RecyclerView>().forEach {
                        mRecyclerView = it
                        setEnableRefresh(if (params.height != EXPANDED_HEIGHT) it.computeVerticalScrollOffset() > EXPANDED_HEIGHT else true)
                    }
                }
            }
        }
    }

    /**
     * 滚动头部布局动画
     * @param dy 滚动距离
     */
    private fun scrollHeader(dy: Int, consumed: IntArray?) {
        if (params.height <= EXPANDED_HEIGHT || params.height >= COLLAPSED_HEIGHT) {
            // Upward pre-scroll steps consume at most the room left above collapsed: with 20 px
            // left, dy 50 consumes 20 and the list scrolls 30.
            if (dy > 0 && consumed != null) {
                val max = params.height - COLLAPSED_HEIGHT
                consumed[1] = if (dy <= max) dy else max
            }
            params.height = params.height - dy
            findViewById<RelativeLayout>(R.id.relative).layoutParams = params
            refreshInfoViews() // 滚动过程中，尝试更新头部控件的显示
        }
        // Overshoot past either end, common with fling velocities, is clamped back to that end.
        if (params.height > EXPANDED_HEIGHT) {
            expandHeader()
        }
        if (params.height < COLLAPSED_HEIGHT) {
            collapseHeader()
        }
    }

    /**
     * 折叠头部布局
     */
    private fun collapseHeader() {
        params.height = COLLAPSED_HEIGHT
        findViewById<RelativeLayout>(R.id.relative).layoutParams = params
    }


    /**
     * 展开头部布局
     */
    private fun expandHeader() {
        params.height = EXPANDED_HEIGHT
        findViewById<RelativeLayout>(R.id.relative).layoutParams = params
    }

    /**
     * 控制view的基础信息
     */
    class ControlInfo(private val view: View, startX: Float, startY: Float, private val targetX: Float, private val targetY: Float, private val minSize: Float, private val maxSize: Float) {
        /**
         * Distances the view travels; they are absolute, so the view always moves toward smaller x
         * and y as progress grows.
         */
        private val deltaX: Float = Math.abs(startX - targetX)
        private val deltaY: Float = Math.abs(startY - targetY)
        /**
         * progress runs from 0 (expanded) to total (collapsed): the view sits at its target at 0
         * and at target minus delta at total, e.g. knowledge x goes from 200 dp to 133 dp, 166.5
         * dp halfway; a targetX of -1f only resizes.
         */
        fun applyProgress(progress: Int, total: Int) {
            var progressValue: Int
            if (targetX != -1f) {
                val offsetY = deltaY * progress / total
                view.y = targetY - if (offsetY < deltaY) offsetY else deltaY
                val offsetX = progress * deltaX / total
                view.x = targetX - if (offsetX < deltaX) offsetX else deltaX
            }
            if (view is TextView) {
                // Size changes in whole pixels because the range and progress are truncated to
                // Int.
                val maxValue = (maxSize - minSize).toInt()
                progressValue = progress * maxValue / total
                progressValue = if (progressValue < maxValue) progressValue else maxValue
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxSize - progressValue)
            } else if (view is ImageView) {
                val max = (maxSize - minSize).toInt()
                progressValue = progress * max / total
                view.layoutParams.run {
                    width = (maxSize - (if (progressValue < max) progressValue else max)).toInt()
                    height = (maxSize - (if (progressValue < max) progressValue else max)).toInt()
                    this@ControlInfo.view.layoutParams = this
                }
            }
        }
    }

    private fun refreshInfoViews() {
        val totalOffset = EXPANDED_HEIGHT - COLLAPSED_HEIGHT
        // Shrunk distance from expanded: at 130 dp in a 100 to 160 dp range, progress is 30 of 60,
        // halfway.
        val progress = Math.abs(EXPANDED_HEIGHT - params.height)
        searchInfo.applyProgress(progress, totalOffset)
        topicInfo.applyProgress(progress, totalOffset)
        knowledgeInfo.applyProgress(progress, totalOffset)
        searchInfo.applyProgress(progress, totalOffset)
    }

}
