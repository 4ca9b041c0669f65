package com.quanora.centre.activity.user.model

import android.databinding.ViewDataBinding
import com.airbnb.epoxy.DataBindingEpoxyModel
import com.quanora.centre.BR
import com.quanora.centre.R

/**
 * The sort bar of a user space's posts list (item_user_space_sort_head).
 */
class UserTabModel(private val sort: UserSortModel) : DataBindingEpoxyModel() {
    override fun getDefaultLayout() = R.layout.item_user_space_sort_head

    override fun setDataBindingVariables(binding: ViewDataBinding) {
        binding.setVariable(BR.model, sort)
    }
}
