/*
 * Shows a recommendation section whose layout contains an EpoxyRecyclerView. Each bind creates a
 * new typed controller, attaches its adapter to that view, and gives it a list of five default
 * ItemEntity objects. The controller turns each entry into one RecommendItemModel.
 */
package com.quanora.home.activity.content.item.detail

import com.airbnb.epoxy.DataBindingEpoxyModel
import com.airbnb.epoxy.EpoxyRecyclerView
import com.airbnb.epoxy.TypedEpoxyController
import com.quanora.home.HomeEpoxyModel
import com.quanora.home.R
import com.quanora.home.RecommendItemModel
import com.quanora.user.login.commond.entity.ItemEntity

class ItemContentDetailRecommendEpoxyModel : HomeEpoxyModel() {

    override fun getDefaultLayout() = R.layout.item_content_detail_recommend


    override fun bind(holder: DataBindingEpoxyModel.DataBindingHolder) {
        super.bind(holder)

        val controller = EpoxyRecyclerController()
        val recyclerView = holder.dataBinding.root.findViewById(R.id.recyclerview) as EpoxyRecyclerView
        recyclerView.setAdapter(controller.adapter)

        val items = arrayListOf(
                ItemEntity(),
                ItemEntity(),
                ItemEntity(),
                ItemEntity(),
                ItemEntity()

        )
        controller.setData(items)


    }


    private inner class EpoxyRecyclerController : TypedEpoxyController<List<ItemEntity>>() {
        override fun buildModels(data: List<ItemEntity>?) {

            data?.forEach {
                // Ids come from System.nanoTime() at build time, so every rebuild assigns new ids.
                // A null list builds no models.
                RecommendItemModel().id(System.nanoTime()).item(it).addTo(this)
            }

        }
    }


}
