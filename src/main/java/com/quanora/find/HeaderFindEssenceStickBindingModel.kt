package com.quanora.find

import android.databinding.ViewDataBinding
import com.airbnb.epoxy.DataBindingEpoxyModel
import com.quanora.find.topic.model.TopicEssenceStickItemModel

/**
 * The Epoxy model of header_find_essence_stick (what Epoxy generates for the layout): the line over
 * a topic's essence posts.
 */
class HeaderFindEssenceStickBindingModel : DataBindingEpoxyModel() {

    private var stickItemModel: TopicEssenceStickItemModel? = null

    override fun id(id: Long) = apply { super.id(id) }

    fun stickItemModel(model: TopicEssenceStickItemModel) = apply { stickItemModel = model }

    override fun getDefaultLayout() = R.layout.header_find_essence_stick

    override fun setDataBindingVariables(binding: ViewDataBinding) {
        binding.setVariable(BR.stickItemModel, stickItemModel)
    }
}
