/*
 * View model for an apply row. A click passes null to dataCallBack, so setCallBack must be called
 * first.
 */
package com.quanora.find.topic.model.item

import android.view.View

import com.quanora.common.activity.BaseActivity

class TopicItemApplyModel(private val activity: BaseActivity, private val init : TopicItemApplyModel.() -> Unit) : BaseTopicModel(activity, init as BaseTopicModel.() -> Unit) {

    fun onClick(v : View){
        dataCallBack.invoke(null)
    }

    override fun setState(state: Int) {
        this.state = state
    }
}
