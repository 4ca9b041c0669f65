package com.quanora.home.fragment.game.item

import com.quanora.home.HomeEpoxyModel
import com.quanora.home.R

/**
 * The end of a game type's charts (layout_game_footer).
 */
class GameChartsFooterModel : HomeEpoxyModel() {

    init {
        id("footer")
    }

    override fun getDefaultLayout() = R.layout.layout_game_footer
}
