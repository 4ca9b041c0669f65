package com.quanora.user.widget.epoxy

import android.databinding.ViewDataBinding
import android.view.View
import android.view.ViewGroup
import com.airbnb.epoxy.DataBindingEpoxyModel
import com.quanora.user.R
import com.quanora.user.databinding.LayoutCustomViewBinding

/** A view made in code, shown as an item of an Epoxy list in layout_custom_view's frame. */
class LayoutCustomViewModel(private val view: View) : DataBindingEpoxyModel() {

    override fun id(key: CharSequence?) = apply { super.id(key) }

    override fun getDefaultLayout() = R.layout.layout_custom_view

    override fun setDataBindingVariables(binding: ViewDataBinding) {
        val container = (binding as LayoutCustomViewBinding).container
        if (view.parent !== container) {
            (view.parent as? ViewGroup)?.removeView(view)
            container.removeAllViews()
            container.addView(view)
        }
    }
}
