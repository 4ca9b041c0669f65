/*
 * View model for a collect row with a toggle label. A click only notifies dataCallBack with null,
 * and the owner decides what happens.
 */
package com.quanora.find.topic.model.item

import android.databinding.ObservableField
import android.view.View

import com.quanora.common.activity.BaseActivity

class TopicCollectModel(private val activity: BaseActivity, private val init : TopicCollectModel.() -> Unit) : BaseTopicModel(activity, init as BaseTopicModel.() -> Unit) {

    override fun setState(state: Int) {
        this.state = state
    }

    var textName : ObservableField<String> = ObservableField("")

    fun onClick(v : View){
        dataCallBack.invoke(null)
    }

    /**
     * This overload changes only the label text, not state. true gives the first text and false
     * gives the second.
     */
    fun setState(isShow: Boolean) {
        if (isShow) {
            textName.set("查看更多")
        }else{
            textName.set("收起")
        }
    }
}
