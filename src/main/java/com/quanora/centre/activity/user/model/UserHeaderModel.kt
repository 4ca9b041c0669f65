package com.quanora.centre.activity.user.model

import android.databinding.ViewDataBinding
import com.airbnb.epoxy.DataBindingEpoxyModel
import com.quanora.centre.BR
import com.quanora.centre.R

/**
 * The head of a user space's posts list (item_user_space_head), showing [data].
 */
class UserHeaderModel(private val data: UserHeadModel) : DataBindingEpoxyModel() {
    fun getData() = data

    override fun getDefaultLayout() = R.layout.item_user_space_head

    override fun setDataBindingVariables(binding: ViewDataBinding) {
        data.bind()
        binding.setVariable(BR.model, data)
    }
}
