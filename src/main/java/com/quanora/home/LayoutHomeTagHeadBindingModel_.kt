package com.quanora.home

import com.quanora.home.model.item.PropertyModel

/**
 * The introduction on top of the boutique feed as an Epoxy item (layout_home_tag_head).
 */
class LayoutHomeTagHeadBindingModel_ : HomeEpoxyModel() {

    private var model: PropertyModel? = null

    override fun id(id: Long) = apply { super.id(id) }

    fun model(model: PropertyModel) = apply { this.model = model }

    override fun getDefaultLayout() = R.layout.layout_home_tag_head

    override fun bindingModel() = model
}
