/*
 * Holds an observable video cover URL, with a default setter and a view-scaling hook that
 * delegates to TimeFormatter.
 */
package com.quanora.home.model.item

import android.databinding.ObservableField
import android.view.View
import com.quanora.home.utils.TimeFormatter

interface VideoDetailFields {

    val coverVideo: ObservableField<String>

    fun setVideoFieldValue(s: String?) {
        coverVideo.set(s)
    }

    fun setVideoScale(view: View): String {
        TimeFormatter.applyScale(view)
        return ""
    }

    fun onclickVideo(v: View) {

    }

}
