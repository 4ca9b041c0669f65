package com.quanora.home

import android.databinding.ViewDataBinding
import com.airbnb.epoxy.DataBindingEpoxyModel

/**
 * An Epoxy item of home's lists drawn by a data binding layout: [bindingModel] goes to the
 * layout's "model" variable.
 */
abstract class HomeEpoxyModel : DataBindingEpoxyModel() {

    protected open fun bindingModel(): Any? = null

    override fun setDataBindingVariables(binding: ViewDataBinding) {
        binding.setVariable(BR.model, bindingModel())
    }
}
