/*
 * Epoxy item for a game card. The builder sets the id and the GameCardModel, the layout binds that
 * model, and bind also hands the model the card's inner RecyclerView.
 */
package com.quanora.home.fragment.game.epoxy

import com.airbnb.epoxy.DataBindingEpoxyModel
import com.quanora.home.HomeEpoxyModel
import com.quanora.home.R
import com.quanora.home.fragment.game.model.GameCardModel

/**
 * One game type's ranking card as an Epoxy item (item_game_card).
 */
class ItemGameCardModel : HomeEpoxyModel() {

    private var model: GameCardModel? = null

    fun id(id: Int) = apply { super.id(id.toLong()) }

    fun model(model: GameCardModel) = apply { this.model = model }

    override fun getDefaultLayout() = R.layout.item_game_card

    override fun bindingModel() = model

    override fun bind(holder: DataBindingEpoxyModel.DataBindingHolder) {
        super.bind(holder)
        // Runs after the base bind so the bound views exist; when no model is set, nothing is
        // attached.
        model?.bindRecyclerView(holder.dataBinding.root.findViewById(R.id.recycler))
    }
}
