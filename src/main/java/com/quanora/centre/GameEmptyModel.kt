package com.quanora.centre

import android.databinding.ViewDataBinding
import com.airbnb.epoxy.DataBindingEpoxyModel

/**
 * The title above the first page of one's games (item_centre_my_game_title).
 */
class GameEmptyModel : DataBindingEpoxyModel() {
    override fun getDefaultLayout() = R.layout.item_centre_my_game_title

    override fun setDataBindingVariables(binding: ViewDataBinding) {}
}
