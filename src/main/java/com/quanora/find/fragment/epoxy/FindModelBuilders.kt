/*
 * Declares two Epoxy items of the find section. Each holds a binding model set through a chained
 * builder call and passes it to the layout's model variable when Epoxy binds the view. The
 * knowledge item keeps the string id overload chainable, and the ranking item takes its id from
 * the topic id.
 */
package com.quanora.find.fragment.epoxy

import android.app.Activity
import android.databinding.ViewDataBinding
import com.airbnb.epoxy.DataBindingEpoxyModel
import com.quanora.find.BR
import com.quanora.find.R
import com.quanora.find.fragment.model.ItemTopicRankingModel
import com.quanora.find.fragment.model.KnowledgeClassifyModel

/** One knowledge article (item_knowledge_classify). */
class ItemKnowledgeClassifyModelBuilder : DataBindingEpoxyModel() {

    private var model: KnowledgeClassifyModel? = null

    override fun id(key: CharSequence?) = apply { super.id(key) }

    fun model(model: KnowledgeClassifyModel) = apply { this.model = model }

    override fun getDefaultLayout() = R.layout.item_knowledge_classify

    override fun setDataBindingVariables(binding: ViewDataBinding) {
        binding.setVariable(BR.model, model)
    }
}

/** One ranked topic (item_topic_ranking) of the activity's ranking list; its id is the topic's. */
class ItemRankingModel(val activity: Activity) : DataBindingEpoxyModel() {

    private var model: ItemTopicRankingModel? = null

    fun topicId(topicId: String) = apply { id(topicId) }

    fun model(model: ItemTopicRankingModel) = apply { this.model = model }

    override fun getDefaultLayout() = R.layout.item_topic_ranking

    override fun setDataBindingVariables(binding: ViewDataBinding) {
        // If model(...) was never called, null is passed to the layout.
        binding.setVariable(BR.model, model)
    }
}
