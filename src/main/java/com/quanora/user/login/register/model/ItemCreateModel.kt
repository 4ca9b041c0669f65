/*
 * Holds one observable job option for data binding: label and icon are set once at construction,
 * and check starts false to track selection.
 */
package com.quanora.user.login.register.model

import android.databinding.ObservableBoolean
import android.databinding.ObservableField
import android.graphics.drawable.Drawable

import com.quanora.common.model.ObservableModel

class ItemCreateModel(_name: String, _drawable: Drawable?) : ObservableModel() {
    val check = ObservableBoolean()
    var jobText = ObservableField<String>()
    var jobDrawable = ObservableField<Drawable>()

    init {
        jobText.set(_name)
        jobDrawable.set(_drawable)
    }

}
