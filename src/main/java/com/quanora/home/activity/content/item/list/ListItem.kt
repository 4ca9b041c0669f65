package com.quanora.home.activity.content.item.list

import android.support.annotation.LayoutRes
import com.airbnb.epoxy.DataBindingEpoxyModel
import com.quanora.home.HomeEpoxyModel

/**
 * One part of a post in a list (its text, pictures, video, topic card ...): [model] drawn by
 * [layout]; [onBind] runs once the views show the model.
 */
class ListItem(@LayoutRes private val layout: Int, val model: Any,
               private val onBind: ((DataBindingEpoxyModel.DataBindingHolder) -> Unit)? = null) : HomeEpoxyModel() {

    override fun getDefaultLayout() = layout

    override fun bindingModel() = model

    override fun bind(holder: DataBindingEpoxyModel.DataBindingHolder) {
        super.bind(holder)
        onBind?.invoke(holder)
    }
}
