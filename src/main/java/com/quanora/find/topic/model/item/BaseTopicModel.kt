/*
 * Base view model for topic list items. The adapter calls onBindViewHolder, which stores the
 * binding and runs the init lambda against this model, so init can use the bound views. Subclasses
 * override setState to react to the three state values in the companion. Clicks report back
 * through dataCallBack, which takes a map keyed by companion constants (the head model sends TYPE)
 * or null.
 */
package com.quanora.find.topic.model.item

import android.databinding.ViewDataBinding
import android.support.v7.widget.RecyclerView

import com.quanora.common.activity.BaseActivity
import com.quanora.common.adapter.UniversalAdapter
import com.quanora.common.model.ObservableModel

open class BaseTopicModel(private val activity: BaseActivity, private val init : BaseTopicModel.() -> Unit) : ObservableModel(), UniversalAdapter.ItemEventListener {

    /**
     * Null until the first onBindViewHolder; it is then replaced on every later bind.
     */
    var binding : ViewDataBinding? = null

    /**
     * Must be assigned through setCallBack before any subclass click handler invokes it; reading
     * it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var dataCallBack :  (Map<String,String>?) -> Unit

    /**
     * 0 普通状态
     * 1 楼主状态
     * 2 楼主编辑状态
     */
    internal var state : Int = 0
        set(value) {
            field = value
        }

    /**
     * init runs on every bind, not once, and only after binding is assigned, so init code that
     * reads binding sees the current view.
     */
    override fun onBindViewHolder(position: Int, binding: ViewDataBinding, itemModel: UniversalAdapter.MultiItemModel<*>): Boolean {
        this.binding = binding
        this.init.invoke(this)
        return super.onBindViewHolder(position, binding, itemModel)
    }

    fun setCallBack(callback : (Map<String,String>?) -> Unit){
        dataCallBack = callback
    }


    /**
     * Does nothing here; each subclass overrides it, usually to store the value in state.
     */
    open fun setState(state: Int){}

    companion object {
        /**
         * The values that state takes: 0 normal, 1 master, 2 master edit.
         */
        val NORMAL_STATE = 0

        val  MASTER_STATE = 1

        val MASTER_EDIT_STATE = 2

        /**
         * 点击路径key
         */
        val PATH = "path"

        /**
         * 点击路径key值
         */
        val TARGET_ID = "target_id"

        /**
         * 用户操作
         */
        val USER_OPER_TYPE = "user_oper_type"

        /**
         * 删除主题
         */
        val TOPIC_REMOVE = "1"
        /**
         * 楼主关注
         */
        val MASTER_WATCH = "2"
        /**
         * 楼主取关
         */
        val MASTER_UNWATCH = "3"

        /**
         * 关注主题
         */
        val TOPIC_WATCH = "4"

        /**
         * 取消关注主题
         */
        val TOPIC_UNWATCH = "5"

        /**
         * Key under which the head model sends its current state as a string, for example "1" for
         * MASTER_STATE.
         */
        val TYPE = "type"

        val TOPIC_ATTEND_COUNT = "TOPIC_ATTEND_COUNT"
        val TOPIC_IMAGE = "TOPIC_IMAGE"
        val TOPIC_ISWATCH = "TOPIC_ISWATCH"
        val TOPIC_READCOUNT = "TOPIC_READCOUNT"
        val TOPIC = "TOPIC"
        val TOPIC_ID = "TOPIC_ID"
        val TOPIC_URL = "TOPIC_URL"
    }

}
