package com.quanora.centre

import android.databinding.ViewDataBinding
import com.airbnb.epoxy.DataBindingEpoxyModel
import com.quanora.centre.activity.content.model.MyGameModel

/**
 * A game of a works list (item_centre_my_game): play and share go to its [MyGameModel].
 */
class GameItemBinder : DataBindingEpoxyModel() {
    private var model: MyGameModel? = null

    fun model(model: MyGameModel) = apply { this.model = model }

    override fun getDefaultLayout() = R.layout.item_centre_my_game

    override fun setDataBindingVariables(binding: ViewDataBinding) {
        binding.setVariable(BR.model, model)
    }
}
