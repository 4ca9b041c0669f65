package com.quanora.home.utils

import android.view.ViewGroup
import android.widget.ImageView
import com.google.android.flexbox.FlexboxLayout
import com.quanora.common.extend.dpToPx
import com.quanora.common.extend.loadImage
import com.quanora.home.R

/**
 * The picture grid of a post: square cells, three to a row (two when there are four pictures),
 * a tap on a cell hands its index to the listener.
 */
object ImageGridLayouter {

    fun layout(urls: List<String>, onClick: ((Int) -> Unit)?, flexbox: FlexboxLayout) {
        flexbox.removeAllViews()
        val gap = dpToPx(flexbox.context, 4f).toInt()
        val columns = if (urls.size == 4) 2 else 3
        val width = flexbox.width - flexbox.paddingLeft - flexbox.paddingRight
        val size = if (width > 0) (width - gap * (columns - 1)) / columns else dpToPx(flexbox.context, 100f).toInt()
        urls.forEachIndexed { index, url ->
            val cell = ImageView(flexbox.context)
            cell.scaleType = ImageView.ScaleType.CENTER_CROP
            cell.layoutParams = ViewGroup.MarginLayoutParams(size, size).apply {
                rightMargin = if (index % columns == columns - 1) 0 else gap
                bottomMargin = gap
            }
            cell.loadImage(url, R.drawable.icon_game_classify_default, R.drawable.icon_game_classify_default)
            cell.setOnClickListener { onClick?.invoke(index) }
            flexbox.addView(cell)
        }
    }
}
