package com.quanora.find

import android.databinding.ViewDataBinding
import com.airbnb.epoxy.DataBindingEpoxyModel
import com.quanora.find.fragment.model.ItemTopicSelectModel

/** The Epoxy model of item_topic_select (what Epoxy generates for the layout): one of my managed topics. */
class ItemTopicSelectBindingModel_ : DataBindingEpoxyModel() {

    private var model: ItemTopicSelectModel? = null

    override fun id(key: CharSequence?) = apply { super.id(key) }

    fun model(model: ItemTopicSelectModel) = apply { this.model = model }

    override fun getDefaultLayout() = R.layout.item_topic_select

    override fun setDataBindingVariables(binding: ViewDataBinding) {
        binding.setVariable(BR.model, model)
    }
}
