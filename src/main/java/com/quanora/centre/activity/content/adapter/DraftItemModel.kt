package com.quanora.centre.activity.content.adapter

import android.databinding.ViewDataBinding
import com.airbnb.epoxy.DataBindingEpoxyModel
import com.quanora.centre.BR
import com.quanora.centre.R
import com.quanora.centre.activity.content.model.DraftsListModel
import com.quanora.common.base.loader.BaseLoadDataAdapter

/**
 * A draft of the drafts list (item_centre_drafts) in [adapter].
 */
class DraftItemModel(val adapter: BaseLoadDataAdapter) : DataBindingEpoxyModel() {
    private lateinit var draftModel: DraftsListModel

    override fun id(id: Long) = apply { super.id(id) }

    fun model(model: DraftsListModel) = apply { draftModel = model }

    fun getDraftModel() = draftModel

    override fun getDefaultLayout() = R.layout.item_centre_drafts

    override fun setDataBindingVariables(binding: ViewDataBinding) {
        binding.setVariable(BR.model, draftModel)
    }
}
