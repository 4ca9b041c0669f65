package com.quanora.home

import com.quanora.home.fragment.attention.SortHeadItem

/**
 * The attention feed's sort header as an Epoxy item (item_attention_sort_head).
 */
class SortHeadModel : HomeEpoxyModel() {

    private var item: SortHeadItem? = null

    override fun id(id: Long) = apply { super.id(id) }

    fun item(item: SortHeadItem) = apply { this.item = item }

    override fun getDefaultLayout() = R.layout.item_attention_sort_head

    override fun bindingModel() = item
}
