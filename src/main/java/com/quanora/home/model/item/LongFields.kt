/*
 * Provides a title and a cover URL as observable fields, with default setters and a view-scaling
 * hook that delegates to TimeFormatter.
 */
package com.quanora.home.model.item

import android.databinding.ObservableField
import android.view.View
import com.quanora.home.utils.TimeFormatter

interface LongFields {

    val titleLong: ObservableField<String>

    val coverLong: ObservableField<String>

    fun setCoverScale(view: View):String{
        TimeFormatter.applyScale(view)
        return ""
    }

    fun setLongFieldValue(s: String?, cover: String) {
        titleLong.set(s)
        coverLong.set(cover)
    }

}
