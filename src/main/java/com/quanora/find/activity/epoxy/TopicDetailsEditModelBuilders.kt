/*
 * Four Epoxy models for the topic details editor. Each one keeps a value set through a chained
 * setter and, when Epoxy binds its layout, passes that value to the binding under a BR id. The id
 * and setter overrides return the concrete model, so a build chain can run id, setter and add in
 * one expression. The base and game sections both take a TopicDetailsEditModel under BR.model, so
 * one editor model can drive both layouts.
 */
package com.quanora.find.activity.epoxy

import android.databinding.ViewDataBinding
import com.airbnb.epoxy.DataBindingEpoxyModel
import com.quanora.find.BR
import com.quanora.find.R
import com.quanora.find.activity.model.TopicDetailsEditModel
import com.quanora.find.activity.model.TopicRemoveModel

/** The base info section of the topic details editor (layout_topic_details_edit_base_info). */
class BaseInfoModelBuilder : DataBindingEpoxyModel() {

    /**
     * Stays null until model() is called, and is bound as it is, so a model that was never set
     * binds null to the layout.
     */
    private var model: TopicDetailsEditModel? = null

    override fun id(key: CharSequence?) = apply { super.id(key) }

    fun model(model: TopicDetailsEditModel) = apply { this.model = model }

    override fun getDefaultLayout() = R.layout.layout_topic_details_edit_base_info

    override fun setDataBindingVariables(binding: ViewDataBinding) {
        binding.setVariable(BR.model, model)
    }
}

/** The game info section of the topic details editor (layout_topic_details_edit_game_info). */
class GameInfoModelBuilder : DataBindingEpoxyModel() {

    private var model: TopicDetailsEditModel? = null

    override fun id(key: CharSequence?) = apply { super.id(key) }

    fun model(model: TopicDetailsEditModel) = apply { this.model = model }

    override fun getDefaultLayout() = R.layout.layout_topic_details_edit_game_info

    override fun setDataBindingVariables(binding: ViewDataBinding) {
        binding.setVariable(BR.model, model)
    }
}

/** A section title (layout_topic_details_info_bar). */
class TopicBarModelBuilder : DataBindingEpoxyModel() {

    private var text: String? = null

    override fun id(key: CharSequence?) = apply { super.id(key) }

    fun text(text: String) = apply { this.text = text }

    override fun getDefaultLayout() = R.layout.layout_topic_details_info_bar

    override fun setDataBindingVariables(binding: ViewDataBinding) {
        binding.setVariable(BR.text, text)
    }
}

/** A child topic with its remove button (item_remove_topic), inset by the given paddings. */
class ChildTopicModelBuilder(private val paddingLeft: Int = 0, private val paddingRight: Int = 0) : DataBindingEpoxyModel() {

    private var model: TopicRemoveModel? = null

    override fun id(key: CharSequence?) = apply { super.id(key) }

    fun model(model: TopicRemoveModel) = apply { this.model = model }

    override fun getDefaultLayout() = R.layout.item_remove_topic

    override fun setDataBindingVariables(binding: ViewDataBinding) {
        // Each bind overwrites only the left and right padding and keeps the layout's top and
        // bottom. setPadding takes pixels, so ChildTopicModelBuilder(24, 8) gives the row 24 px on
        // the left and 8 px on the right, and the 0 defaults clear any side padding the layout
        // had.
        binding.root.setPadding(paddingLeft, binding.root.paddingTop, paddingRight, binding.root.paddingBottom)
        binding.setVariable(BR.model, model)
    }
}
