/*
 * An Epoxy row that binds its InformSwitchModel to item_inform_switch through the model variable.
 */
package com.quanora.message.activity.inform.item

import android.databinding.ViewDataBinding
import com.airbnb.epoxy.DataBindingEpoxyModel
import com.quanora.message.BR
import com.quanora.message.R
import com.quanora.message.activity.inform.model.InformSwitchModel

/**
 * The push switch of one message box (its boxCode is the row's id).
 */
class ItemInformSwitchModel : DataBindingEpoxyModel() {

    private var mModel: InformSwitchModel? = null

    /**
     * The box code becomes only the Epoxy id and is not kept anywhere else. Two rows with the same
     * code would share an id.
     */
    fun boxCode(boxCode: String) = apply { id(boxCode) }

    fun model(model: InformSwitchModel) = apply { mModel = model }

    override fun getDefaultLayout() = R.layout.item_inform_switch

    override fun setDataBindingVariables(binding: ViewDataBinding) {
        binding.setVariable(BR.model, mModel)
    }
}
