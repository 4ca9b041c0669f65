/*
 * View model for the topic header button. Its label comes from state: empty in normal state, an
 * edit string in master state and a finish string in edit state. A click sends the current state
 * to dataCallBack.
 */
package com.quanora.find.topic.model.item

import android.databinding.ObservableField
import android.view.View

import com.quanora.common.activity.BaseActivity
import com.quanora.find.R

class TopicItemHeadModel(private val activity: BaseActivity, private val init : TopicItemHeadModel.() -> Unit) : BaseTopicModel(activity, init as BaseTopicModel.() -> Unit) {

    var buttom : ObservableField<String> = ObservableField("")

    override fun setState(state: Int) {
        this.state = state
        // Relabels immediately, so the header follows each state change.
        refresh()
    }

    fun onFinishClick(v : View){


        // In normal state the button has no label and the click is swallowed, so the callback is
        // never called.
        if (state == NORMAL_STATE){
            return
        }
        // Example: clicking in MASTER_STATE sends {type: "1"}, and in MASTER_EDIT_STATE sends
        // {type: "2"}.
        dataCallBack.invoke(mapOf(TYPE to state.toString()))

    }

    fun refresh() {
        // A state value other than 0, 1 or 2 leaves the label unchanged.
        when(state){
            NORMAL_STATE ->{
                buttom.set("")
            }
            MASTER_STATE ->{
                buttom.set(activity.getString(R.string.string_topic_edit))
            }
            MASTER_EDIT_STATE -> {
                buttom.set(activity.getString(R.string.string_topic_finish))
            }
        }
    }

    fun addData() {
        refresh()
    }

}
