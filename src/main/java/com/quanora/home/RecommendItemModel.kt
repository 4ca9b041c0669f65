package com.quanora.home

import com.quanora.user.login.commond.entity.ItemEntity

/**
 * One recommended entry under a post's detail as an Epoxy item (layout_home_content_item_recommend).
 */
class RecommendItemModel : HomeEpoxyModel() {

    private var item: ItemEntity? = null

    override fun id(id: Long) = apply { super.id(id) }

    fun item(item: ItemEntity) = apply { this.item = item }

    override fun getDefaultLayout() = R.layout.layout_home_content_item_recommend

    override fun bindingModel() = item
}
