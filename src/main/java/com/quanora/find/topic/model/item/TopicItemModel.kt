/*
 * Holds bindable display state for one topic row and turns taps on its right-hand button into
 * operation maps passed to dataCallBack. addData and setState store their inputs (followed flag,
 * id, texts, mode) and then call refresh. refresh derives the button label, its color and the
 * isAttention flag from the mode and the followed flag. The same two inputs choose the operation
 * sent on a tap, so label and action match while every change to state or isAttent goes through
 * these methods.
 */
package com.quanora.find.topic.model.item

import android.databinding.ObservableBoolean
import android.databinding.ObservableField
import android.support.v4.content.ContextCompat
import android.view.View
import com.quanora.common.activity.BaseActivity
import com.quanora.common.util.ImageUrlHelper
import com.quanora.find.R

class TopicItemModel(private val activity: BaseActivity, private val init: (TopicItemModel) -> Unit) : BaseTopicModel(activity, init as (BaseTopicModel) -> Unit) {

    val icon = ObservableField<String>("")
    val title = ObservableField<String>("")
    val talkTitle = ObservableField<String>("")
    val readTitle = ObservableField<String>("")
    val attentionTitle = ObservableField<String>("")
    val isAttention = ObservableBoolean(false)
    var isAttent: Boolean = false  //这条topic在我们的关注列表中
    val color = ObservableField<Int>(0)
    var topicId: String = ""


    /**
     * In MASTER_EDIT_STATE a tap asks for the topic's removal; otherwise it toggles, so a followed
     * topic sends TOPIC_UNWATCH and an unfollowed one TOPIC_WATCH, each keyed with topicId.
     */
    fun onRightclick(v: View) {
        if (state == MASTER_EDIT_STATE) {
            dataCallBack(mapOf(BaseTopicModel.USER_OPER_TYPE to TOPIC_REMOVE, BaseTopicModel.TARGET_ID to topicId))
        } else {
            dataCallBack(mapOf(BaseTopicModel.USER_OPER_TYPE to if (isAttent) TOPIC_UNWATCH else TOPIC_WATCH, BaseTopicModel.TARGET_ID to topicId))
        }
    }

    fun addData(icon: String,
                isAttent: Boolean,
                title: String,
                readTitle: String,
                talkTitle: String,
                topicId: String) {
        this.isAttent = isAttent
        this.topicId = topicId
        this.icon.set(ImageUrlHelper.originalUrl(icon))
        this.title.set(title)
        this.readTitle.set(readTitle)
        this.talkTitle.set(talkTitle)
        isAttention.set(isAttent)
        // refresh runs last so it reads the new isAttent and decides the final isAttention value,
        // replacing the one set just above.
        refresh()
    }

    override fun setState(state: Int) {
        this.state = state
        refresh()
    }

    /**
     * Example: outside edit state with isAttent true, isAttention becomes false, the label is the
     * followed string and the color gray; in edit state isAttention is false and the label is the
     * remove string in blue.
     */
    private fun refresh() {
        if (state == MASTER_EDIT_STATE) {
            isAttention.set(false)
            color.set(ContextCompat.getColor(activity, R.color.blue_common_027AFF))
            attentionTitle.set(activity.getString(R.string.string_topic_remove))
        } else {
            isAttention.set(isAttent.not())
            if (isAttent) {
                attentionTitle.set(activity.getString(R.string.string_topic_attentioned))
                color.set(ContextCompat.getColor(activity, R.color.gray_common_9c9c9c))
            } else {
                attentionTitle.set(activity.getString(R.string.string_topic_attention))
                color.set(ContextCompat.getColor(activity, R.color.black_common_2b2b2b))
            }
        }
    }



}
