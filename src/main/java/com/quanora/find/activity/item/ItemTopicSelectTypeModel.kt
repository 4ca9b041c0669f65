/*
 * A game-type row for Epoxy: title and text come from chained setters and are bound as plain
 * values, while the tap handler is built from the constructor arguments.
 */
package com.quanora.find.activity.item

import android.databinding.ViewDataBinding
import android.view.View
import com.airbnb.epoxy.DataBindingEpoxyModel
import com.quanora.find.BR
import com.quanora.find.R

/** One game type (item_topic_select_type): title and text; a tap hands the type to [select]. */
class ItemTopicSelectTypeModel(private val type: Pair<String, String>, private val select: (Pair<String, String>) -> Unit) : DataBindingEpoxyModel() {

    private var title: String? = null
    private var text: String? = null

    fun title(title: String) = apply { this.title = title }

    fun text(text: String) = apply { this.text = text }

    override fun getDefaultLayout() = R.layout.item_topic_select_type

    override fun setDataBindingVariables(binding: ViewDataBinding) {
        binding.setVariable(BR.title, title)
        binding.setVariable(BR.text, text)
        // A new listener is made on each bind and passes the constructor's type pair, so the row
        // reports the same type however title and text were set.
        binding.setVariable(BR.click, View.OnClickListener { select(type) })
    }
}
