/*
 * Holds one dialog entry as observable icon and label fields for data binding. A null drawable
 * leaves the icon field unset.
 */
package com.quanora.user.dialog.model

import android.databinding.ObservableField
import android.graphics.drawable.Drawable
import com.quanora.common.model.ObservableModel

class ItemModel : ObservableModel {
    var icon = ObservableField<Drawable>()
    var content = ObservableField<String>()

    constructor(drawable: Drawable?, con: String) {
        if (drawable != null) icon.set(drawable)
        content.set(con)
    }

}
