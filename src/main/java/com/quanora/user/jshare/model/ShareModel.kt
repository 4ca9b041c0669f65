/*
 * Holds a share entry's icon and title as observable fields for data binding, and forwards view
 * clicks to the callback stored by setData.
 */
package com.quanora.user.jshare.model

import android.databinding.ObservableField
import android.graphics.drawable.Drawable
import android.view.View
import com.quanora.common.model.ObservableModel

class ShareModel : ObservableModel() {
    var icon: ObservableField<Drawable>
    val title: ObservableField<String>

    init {
        icon = ObservableField()
        title = ObservableField("")
    }

    var clickListener: (() -> Unit)? = null

    fun setData(drawable: Drawable? = null, title: String = "", clickListener: () -> Unit) {
        icon.set(drawable)
        this.title.set(title)
        this.clickListener = clickListener
    }

    /**
     * Does nothing when setData has not yet supplied a listener.
     */
    fun onClickListener(v: View) {
        clickListener?.invoke()
    }
}
