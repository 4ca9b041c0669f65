package com.quanora.home.activity.content.item.list

import com.airbnb.epoxy.DataBindingEpoxyModel
import com.quanora.common.extend.dpToPx
import com.quanora.home.HomeEpoxyModel
import com.quanora.home.R
import com.quanora.home.activity.content.model.list.ListCommentModel

/**
 * The bar that ends a post in a list: tags, the faces of who liked it, like, comment and forward
 * ([model]); [bottomPadding] leaves room under the last post of a list.
 */
class ContentItem : HomeEpoxyModel() {

    lateinit var model: ListCommentModel
    var bottomPadding = false

    fun model(model: ListCommentModel) = apply { this.model = model }

    override fun getDefaultLayout() = R.layout.item_content_list_comment

    override fun bindingModel() = model

    override fun bind(holder: DataBindingEpoxyModel.DataBindingHolder) {
        super.bind(holder)
        model.addItemTags(holder, model.data.tags)
        model.setPraiseFaces(holder, model.data.likeUsers.map { it.avatar })
        val root = holder.dataBinding.root
        root.setPadding(root.paddingLeft, root.paddingTop, root.paddingRight,
                if (bottomPadding) dpToPx(root.context, 16f).toInt() else 0)
    }
}
