/*
 * Backs a video card: a cover image URL for display and a play click that opens data.video in
 * SimpleWebActivity.
 */
package com.quanora.home.content.model

import android.databinding.ObservableField
import android.view.View

import com.quanora.common.model.ObservableModel
import com.quanora.common.util.ImageUrlHelper
import com.quanora.home.entity.Data
import com.quanora.user.activity.SimpleWebActivity

class VideoModel(val data: Data) : ObservableModel() {

    /**
     * Computed once at construction from data.cover.
     */
    val videoCover = ObservableField<String>(ImageUrlHelper.originalUrl(data.cover))


    fun clickPlayVideo(v: View) {
         SimpleWebActivity.openPage(data.video)
    }

}
