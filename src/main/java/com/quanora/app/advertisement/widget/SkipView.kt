package com.quanora.app.advertisement.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/**
 * The splash ad's skip button: counts down the seconds left ("跳过 3"), and skips when the count
 * reaches 0 or when it is tapped.
 */
class SkipView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {

    interface OnSkipListener {
        fun onSkip()
    }

    private var listener: OnSkipListener? = null
    private var secondsLeft = SECONDS

    private val tick = object : Runnable {
        override fun run() {
            secondsLeft--
            if (secondsLeft <= 0) {
                skip()
            } else {
                showCount()
                postDelayed(this, 1000)
            }
        }
    }

    init {
        setOnClickListener { skip() }
    }

    fun setOnSkipListener(listener: OnSkipListener) {
        this.listener = listener
    }

    fun start() {
        removeCallbacks(tick)
        secondsLeft = SECONDS
        showCount()
        postDelayed(tick, 1000)
    }

    fun cancel() {
        removeCallbacks(tick)
    }

    private fun skip() {
        cancel()
        listener?.onSkip()
    }

    private fun showCount() {
        text = "跳过 $secondsLeft"
    }

    companion object {
        private const val SECONDS = 3
    }
}
