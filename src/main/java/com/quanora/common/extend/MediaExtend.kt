package com.quanora.common.extend

import com.quanora.common.widget.WebProgressBar
import com.tencent.smtt.sdk.WebView

/**
 * Puts a progress bar of the given height and colours along the top of the web view (once; later
 * calls recolour it).
 */
fun WebView.setWebProgressBar(height: Int, progressColor: Int, bgColor: Int) {
    val bar = webProgressBar() ?: WebProgressBar(context, progressColor, bgColor, height).also {
        addView(it, android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.MATCH_PARENT, height))
    }
    bar.progressColor = progressColor
    bar.bgColor = bgColor
    bar.barHeight = height
}

/**
 * Shows the page's load progress on the web view's progress bar, if it has one.
 */
fun WebView.setWebProgress(progress: Int) {
    val bar = webProgressBar() ?: return
    bar.progress = progress
    bar.updateVisibility()
}

private fun WebView.webProgressBar(): WebProgressBar? {
    for (i in 0 until childCount) {
        val child = getChildAt(i)
        if (child is WebProgressBar) return child
    }
    return null
}
