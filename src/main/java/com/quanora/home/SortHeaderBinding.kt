/*
 * Wraps a ClassifyItemFactory as the category sort-header item; the factory set through the
 * chained onSortChanged call is what the layout receives as its model.
 */
package com.quanora.home

import com.quanora.home.fragment.classify.ClassifyItemFactory

/**
 * A category's sort header as an Epoxy item (item_classify_sort_head).
 */
class SortHeaderBinding : HomeEpoxyModel() {

    private var factory: ClassifyItemFactory? = null

    override fun id(id: Long) = apply { super.id(id) }

    fun onSortChanged(factory: ClassifyItemFactory) = apply { this.factory = factory }

    override fun getDefaultLayout() = R.layout.item_classify_sort_head

    override fun bindingModel() = factory
}
