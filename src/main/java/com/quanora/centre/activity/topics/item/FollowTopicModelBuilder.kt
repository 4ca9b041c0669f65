package com.quanora.centre.activity.topics.item

import android.databinding.ViewDataBinding
import android.view.View
import com.airbnb.epoxy.DataBindingEpoxyModel
import com.alibaba.android.arouter.launcher.ARouter
import com.quanora.centre.BR
import com.quanora.centre.R
import com.quanora.centre.entity.TopicShortResp

/**
 * A followed topic (item_centre_follow_topic); a click opens the topic's page.
 */
class FollowTopicModelBuilder : DataBindingEpoxyModel() {
    private var topic: TopicShortResp? = null

    override fun id(key: CharSequence?) = apply { super.id(key) }

    fun topic(topic: TopicShortResp) = apply { this.topic = topic }

    override fun getDefaultLayout() = R.layout.item_centre_follow_topic

    override fun setDataBindingVariables(binding: ViewDataBinding) {
        binding.setVariable(BR.topic, topic)
        binding.setVariable(BR.click, View.OnClickListener {
            ARouter.getInstance().build("/find/topicActivity").withString("topicId", topic?.topicId).withInt("logType", 4).navigation(it.context)
        })
    }
}
