/*
 * Gives every callback of Transition.TransitionListener an empty body, so a subclass overrides
 * only the events it needs. TargetApi KITKAT marks the level at which android.transition exists.
 */
package com.quanora.user.gsyvideoplayer.listener

import android.annotation.TargetApi
import android.os.Build
import android.transition.Transition

/**
 * Transition.TransitionListener with empty callbacks: override only what is needed.
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
open class TransitionListenerAdapter : Transition.TransitionListener {
    override fun onTransitionStart(transition: Transition) {
    }

    override fun onTransitionEnd(transition: Transition) {
    }

    override fun onTransitionCancel(transition: Transition) {
    }

    override fun onTransitionPause(transition: Transition) {
    }

    override fun onTransitionResume(transition: Transition) {
    }
}
