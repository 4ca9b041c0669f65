/*
 * A data-binding Epoxy model whose only bound state is a height in pixels, applied to the item's
 * root each time Epoxy binds the item.
 */
package com.quanora.common.base.loader.item

import android.databinding.ViewDataBinding
import com.airbnb.epoxy.DataBindingEpoxyModel
import com.quanora.common.R

/**
 * A blank item of a given height, put before a list's first item.
 */
class ItemDecorationLayoutEpoxyModel : DataBindingEpoxyModel() {

    private var decorationHeight = 0

    fun setDecorationHeight(height: Int) {
        decorationHeight = height
    }

    override fun getDefaultLayout() = R.layout.item_decoration_layout

    override fun setDataBindingVariables(binding: ViewDataBinding) {
        // When the root has no layout params yet, nothing is set here and only the minimum height
        // below applies.
        binding.root.layoutParams = binding.root.layoutParams?.apply { height = decorationHeight }
        binding.root.minimumHeight = decorationHeight
    }
}
