/*
 * Holds the picture text as an observable field for a bound layout.
 */
package com.quanora.user.login.commond.model

import android.databinding.ObservableField
import android.view.View
import com.quanora.common.model.ObservableModel
import com.quanora.user.R

class PictureModel : ObservableModel() {
    var pictureText: ObservableField<String>

    init {
        // Starts without a value, so getPicture returns an empty string until setPicture is
        // called.
        pictureText = ObservableField()
    }

    fun setPicture(name: String) {
        pictureText.set(name)
    }

    fun getPicture(): String {
        return pictureText.get() ?: ""
    }

    fun onClick(v: View) {
        when (v.getId()) {
            R.id.picture_num -> {
            }
        }
    }
}
