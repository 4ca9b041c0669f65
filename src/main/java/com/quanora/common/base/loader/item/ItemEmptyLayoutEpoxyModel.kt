/*
 * Passes an EmptyViewParams and a click listener, set through chained calls, to the layout's
 * binding variables each time Epoxy binds the item; the binding draws the state and puts the
 * listener on the item root.
 */
package com.quanora.common.base.loader.item

import android.databinding.ViewDataBinding
import android.view.View
import com.airbnb.epoxy.DataBindingEpoxyModel
import com.quanora.common.BR
import com.quanora.common.R
import com.quanora.common.base.loader.EmptyViewParams

/**
 * The load state (empty, error or progress) as an item of an Epoxy list.
 */
class ItemEmptyLayoutEpoxyModel : DataBindingEpoxyModel() {

    private var params: EmptyViewParams? = null
    private var clickListener: View.OnClickListener? = null

    /**
     * Overridden only so that id() returns this type and can be chained with params() and
     * clickListener().
     */
    override fun id(id: Long) = apply { super.id(id) }

    fun params(params: EmptyViewParams) = apply { this.params = params }

    fun clickListener(listener: View.OnClickListener) = apply { clickListener = listener }

    override fun getDefaultLayout() = R.layout.item_empty_layout

    override fun setDataBindingVariables(binding: ViewDataBinding) {
        // Either value may still be null if its setter was never called; LayoutEmptyBinding hides
        // the image, texts and progress bar when the params are null.
        binding.setVariable(BR.emptyViewParams, params)
        binding.setVariable(BR.clickItemListener, clickListener)
    }
}
