/*
 * Backs a sort header whose showOfficial starts at the given default. A click anchors
 * HomeSortActivity's navigator on the clicked view's iv image, passing order, the options and
 * padding. The picked index comes back through result together with this model.
 */
package com.quanora.home.model.function

import android.databinding.ObservableField
import android.view.View
import android.widget.ImageView
import com.quanora.common.model.ObservableModel
import com.quanora.home.R
import com.quanora.home.activity.HomeSortActivity
import java.util.ArrayList

class HeaderSortModel(val officialArray: ArrayList<String>, defaultOfficial: String, val order: Int, val padding: Float, private val result: (HeaderSortModel, Int) -> Unit) : ObservableModel() {
    val showOfficial = ObservableField<String>(defaultOfficial)

    fun onClick(v: View) {
        // The clicked view must contain a child with id iv for the navigator to anchor on.
        val imageView = v.findViewById<ImageView>(R.id.iv)
        HomeSortActivity.navigator
                .show(imageView, order, officialArray, { index -> result(this@HeaderSortModel, index) }, padding)
    }

}
