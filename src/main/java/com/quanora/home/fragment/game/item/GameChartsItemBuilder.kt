package com.quanora.home.fragment.game.item

import com.quanora.home.HomeEpoxyModel
import com.quanora.home.R
import com.quanora.home.fragment.game.model.GameChartsModel

/**
 * One topic of a game type's charts as an Epoxy item (item_game_charts).
 */
class GameChartsItemBuilder : HomeEpoxyModel() {

    private var game: GameChartsModel? = null

    override fun id(key: CharSequence?) = apply { super.id(key) }

    fun game(game: GameChartsModel) = apply { this.game = game }

    override fun getDefaultLayout() = R.layout.item_game_charts

    override fun bindingModel() = game
}
