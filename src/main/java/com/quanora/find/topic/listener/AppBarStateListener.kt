/*
 * Turns AppBarLayout offset callbacks into three states and reports only changes to
 * onStateChanged; e.g. with a scroll range of 300, offsets 0, -120 and -300 give EXPANDED, IDLE
 * and COLLAPSED.
 */
package com.quanora.find.topic.listener

import android.support.design.widget.AppBarLayout

/** Tells when an AppBarLayout becomes fully expanded, fully collapsed or lies in between. */
abstract class AppBarStateListener : AppBarLayout.OnOffsetChangedListener {

    enum class State { EXPANDED, COLLAPSED, IDLE }

    private var state = State.IDLE

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val now = when {
            verticalOffset == 0 -> State.EXPANDED
            Math.abs(verticalOffset) >= appBarLayout.totalScrollRange -> State.COLLAPSED
            else -> State.IDLE
        }
        if (now != state) {
            state = now
            onStateChanged(appBarLayout, now)
        }
    }

    abstract fun onStateChanged(appBarLayout: AppBarLayout, state: State)
}
