package com.quanora.home.model.include

import android.databinding.ViewDataBinding
import com.quanora.common.adapter.UniversalAdapter

/**
 * A post of the older feed lists (UniversalAdapter rows): the message head and comment bar of
 * [MessageModel]; [init] fills the row from the post each time it is bound, once its views exist.
 */
open class HomeItemModel(val articleId: String, val page: String, private val init: (HomeItemModel) -> Unit) : MessageModel() {

    override fun onBindViewHolder(position: Int, binding: ViewDataBinding, itemModel: UniversalAdapter.MultiItemModel<*>): Boolean {
        val intercepted = super.onBindViewHolder(position, binding, itemModel)
        init(this)
        return intercepted
    }
}
