/*
 * View model for an editable topic field. addData fills the content, hint, type and count; a click
 * opens the editor only in edit mode.
 */
package com.quanora.find.topic.model.item

import android.databinding.ObservableField
import android.view.View

import com.quanora.common.activity.BaseActivity
import com.quanora.find.topic.activity.TopicDetailActivity
import com.quanora.find.topic.activity.TopicEditActivity

class TopicItemEditModel(private val activity: BaseActivity, private val init : TopicItemEditModel.() -> Unit) : BaseTopicModel(activity, init as BaseTopicModel.() -> Unit) {

    var content : ObservableField<String> = ObservableField("")

    var type : Int = 0

    var hit : ObservableField<String> = ObservableField("")

    /**
     * Set only by addData, and passed to the editor as its count.
     */
    private var count = 0

    fun onClick(v: View) {
        // A type of 0, which is the default before addData sets it, blocks the editor even in edit
        // state.
        if (state == MASTER_EDIT_STATE && type != 0){
            TopicEditActivity.open(content.get(), count, type, activity, TopicDetailActivity.getRequestCode())
        }
    }

    override fun setState(state: Int) {
        this.state = state
    }

    fun addData(content : String,  type : Int,  count : Int , hit : String) {
        this.content.set(content)
        this.type = type
        this.count = count
        this.hit.set(hit)
    }

}
