package com.quanora.user.dialog.personalmodel.choosepost

import android.databinding.ObservableField

/**
 * One row of the post (职位) list: its icon (a drawable id), its label and whether it is chosen.
 */
class ItemEntity(icon: Int = 0, text: String = "", var checked: Boolean = false) {
    val icon = ObservableField<Int>(icon)
    val text = ObservableField<String>(text)
}
