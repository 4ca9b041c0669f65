/*
 * Turns raw RecyclerView touches into item tap and long-press callbacks. The touch hook only
 * passes each event to a gesture detector. Its tap and long-press hooks find the child under the
 * touch point, look up its view holder and pass it with a shared TouchInfo to the matching
 * listener. release() detaches and drops all references; the other lifecycle hooks do nothing.
 */
package com.quanora.common.base.manager

import android.content.Intent
import android.os.Bundle
import android.support.v4.view.GestureDetectorCompat
import android.support.v7.widget.RecyclerView
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

class RecyclerManager : GestureDetector.SimpleOnGestureListener(), RecyclerView.OnItemTouchListener, PageLifecycle {

    private var gestureDetector: GestureDetectorCompat? = null
    private var recyclerView: RecyclerView? = null
    private var touchInfo: TouchInfo? = null
    private var itemClickListener: ((RecyclerView.ViewHolder, TouchInfo) -> Unit)? = null
    private var itemLongClickListener: ((RecyclerView.ViewHolder, TouchInfo) -> Unit)? = null

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
    }

    /**
     * Returning false never claims the gesture, so the RecyclerView still scrolls and children
     * still get events; the detector only watches.
     */
    override fun onInterceptTouchEvent(view: RecyclerView, event: MotionEvent): Boolean {
        gestureDetector?.onTouchEvent(event)
        return false
    }

    /**
     * Returns true once a holder is found under the tap, even with no click listener set. The
     * touchInfo!! argument is only evaluated when a listener exists, so touchInfo must be non-null
     * by then.
     */
    override fun onSingleTapUp(e: MotionEvent): Boolean {
        val view = recyclerView?.findChildViewUnder(e.x, e.y)
        if (null != view) {
            val position = recyclerView!!.getChildLayoutPosition(view)
            val holder = recyclerView!!.findViewHolderForLayoutPosition(position) ?: return false
            itemClickListener?.invoke(
                    holder, touchInfo!!.bind(holder, e.x, e.y))
            return true
        }
        return false
    }

    override fun onLongPress(e: MotionEvent) {
        val view = recyclerView?.findChildViewUnder(e.x, e.y)
        if (null != view) {
            val position = recyclerView!!.getChildLayoutPosition(view)
            val holder = recyclerView!!.findViewHolderForLayoutPosition(position) ?: return
            itemLongClickListener?.invoke(holder, touchInfo!!.bind(holder, e.x, e.y))
        }
    }

    override fun onTouchEvent(view: RecyclerView, event: MotionEvent) {
    }

    /**
     * A single instance is reused: each bind overwrites holder and coordinates and returns itself,
     * so a listener that keeps it later sees newer values.
     */
    class TouchInfo {

        private var touchX: Float = 0F
        private var touchY: Float = 0F
        private var holder: RecyclerView.ViewHolder? = null

        fun bind(holder: RecyclerView.ViewHolder,
                 x: Float, y: Float): TouchInfo {
            this.holder = holder
            this.touchX = x
            this.touchY = y
            return this@TouchInfo
        }
    }

    /**
     * Removal comes before clearing recyclerView, because once it is null the safe call would skip
     * it.
     */
    override fun release() {
        recyclerView?.removeOnItemTouchListener(this@RecyclerManager)
        this@RecyclerManager.gestureDetector = null
        this@RecyclerManager.recyclerView = null
        this@RecyclerManager.touchInfo = null
        this@RecyclerManager.itemLongClickListener = null
        this@RecyclerManager.itemClickListener = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
    }

    override fun onViewCreated(view: View?) {
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle?) {
    }

    override fun onDestroy() {
    }

    override fun onResume() {
    }

    override fun onPause() {
    }
}
