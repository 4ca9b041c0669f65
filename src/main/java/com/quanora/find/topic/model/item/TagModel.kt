/*
 * View model for a tag row with a title and an optional right-hand button. The button is visible
 * only in MASTER_EDIT_STATE and only when isRightShow is true; setState and addData both apply
 * this rule, so the order of the two calls does not matter. In edit state, onRightclick opens a
 * different screen depending on type.
 */
package com.quanora.find.topic.model.item

import android.databinding.ObservableBoolean
import android.databinding.ObservableField
import android.view.View

import com.quanora.common.activity.BaseActivity
import com.quanora.find.topic.activity.FindSearchTopicActivity
import com.quanora.find.topic.activity.TopicDetailActivity
import com.quanora.find.topic.activity.TopicEditActivity

class TagModel(private val activity: BaseActivity, init : TagModel.() -> Unit) : BaseTopicModel(activity, init as BaseTopicModel.() -> Unit) {

    /**
     * 数据类型
     */
    var type : Int = 0
    /**
     * 是否显示右图
     */

    var isRightShow : Boolean = false
    /**
     * 是否显示右侧的button
     */
    var isRight : ObservableBoolean = ObservableBoolean(false)

    var title : ObservableField<String> = ObservableField("")

    var rightTitle : ObservableField<String> = ObservableField("")

    /**
     * 发布评论
     */
    var content : String = ""

    /**
     * 发布话题数
     */
    var count  : Int = 30

    var topic  : String = ""
    var topicId  : String = ""

    var topicIdList : ArrayList<String>? =  null

    /**
     * Example: state 2 with isRightShow true shows the button, while state 1 hides it whatever
     * isRightShow is.
     */
    override fun setState(state: Int) {
        this.state = state
        if (state == MASTER_EDIT_STATE){
            isRight.set(isRightShow)
        }else{
            isRight.set(false)
        }
    }


    fun addData(isRightShow: Boolean, rightText: String, title: String, type: Int = 0, count: Int = 0, content: String = "",
                topic: String, list: ArrayList<String>) {
        this.title.set(title)
        this.type = type
        this.content = content
        this.count = count
        this.isRightShow = isRightShow
        this.topic = topic
        this.topicIdList = list
        // rightTitle is set only when the button flag is false. With isRightShow true, the
        // previous rightTitle stays.
        if (state == MASTER_EDIT_STATE){
            this.isRight.set(this.isRightShow)
            if (!isRightShow!!){
                rightTitle.set(rightText)
            }
        }else{
            isRight.set(false)
        }
    }

    /**
     * 编辑右侧按钮的点击
     */
    fun onRightclick(v : View){
        // Outside edit state, and for any type other than 1, 2 or 3, the click does nothing.
        if (state == MASTER_EDIT_STATE){
            //1置顶话题 2精华话题
            if (type == 3) {
                // Type 3 opens the search screen with the current topic, topicId and id list.
                FindSearchTopicActivity.open(topic, topicId, topicIdList)
            }else if(type == 1 || type == 2){
                // Types 1 and 2 open the editor with the content and count from addData, using the
                // detail screen's request code.
                TopicEditActivity.open(content, count, type, activity, TopicDetailActivity.getRequestCode())
            }
        }
    }
}
