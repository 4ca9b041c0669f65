/*
 * Ties one post-head model to its list row, letting the model know which Epoxy item currently
 * shows it.
 */
package com.quanora.home.activity.content.item.list

import com.airbnb.epoxy.DataBindingEpoxyModel
import com.quanora.home.HomeEpoxyModel
import com.quanora.home.R
import com.quanora.home.activity.content.model.list.ListHeadModel

/**
 * The head of a post in a list: author, time, follow and close buttons ([model]).
 */
class BoutiqueItem : HomeEpoxyModel() {

    /**
     * Must be set through model() before the row binds; otherwise reading this lateinit property
     * throws.
     */
    lateinit var model: ListHeadModel

    /**
     * Returns this item, so it can be chained while the list is built.
     */
    fun model(model: ListHeadModel) = apply { this.model = model }

    override fun getDefaultLayout() = R.layout.item_content_list_head

    override fun bindingModel() = model

    override fun bind(holder: DataBindingEpoxyModel.DataBindingHolder) {
        super.bind(holder)
        // Attached only after super.bind has bound the views, and detached in unbind before
        // super.unbind, so the model is linked only while its views are bound.
        model.attachEpoxyModel(this)
    }

    override fun unbind(holder: DataBindingEpoxyModel.DataBindingHolder) {
        model.detachEpoxyMode()
        super.unbind(holder)
    }
}
