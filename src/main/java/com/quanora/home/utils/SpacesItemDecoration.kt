/*
 * Gives every RecyclerView row the left, right and bottom spacing of the Rect passed in, and only
 * the row at adapter position 0 its top spacing.
 */
package com.quanora.home.utils

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

class SpacesItemDecoration(rect: Rect) : RecyclerView.ItemDecoration() {

    private var spacing: Rect? = rect

    /**
     * Offset used for any side whenever spacing is null.
     */
    private var defaultOffset: Int = 0

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.left = spacing?.left ?: defaultOffset
        outRect.right = spacing?.right ?: defaultOffset
        outRect.bottom = spacing?.bottom ?: defaultOffset
        // 只有第一项需要顶部间距
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = spacing?.top ?: defaultOffset
        }
    }
}
