package com.quanora.home

import com.quanora.home.model.LastWatchItemModel

/**
 * The "seen up to here" marker of the boutique feed as an Epoxy item (item_home_lastwatch).
 */
class ItemHomeLastwatchBindingModel_ : HomeEpoxyModel() {

    private var model: LastWatchItemModel? = null

    override fun id(key: CharSequence?) = apply { super.id(key) }

    fun model(model: LastWatchItemModel) = apply { this.model = model }

    override fun getDefaultLayout() = R.layout.item_home_lastwatch

    override fun bindingModel() = model
}
