/*
 * Builds the management menu for an article inside a topic and runs the chosen action. otherData
 * picks the pin, essence and topic items from the constructor flags. clickItem matches the tapped
 * label against string resources, then either sends a topic request through the inherited service
 * or opens another screen for a result. Each request shows a loading dialog first and dismisses it
 * in both callbacks, but only success calls callback with a type constant and the new state.
 */
package com.quanora.user.dialog.model

import android.widget.Toast

import com.alibaba.android.arouter.launcher.ARouter
import com.quanora.common.activity.BaseActivity
import com.quanora.common.extend.ItemBindingBuilder
import com.quanora.user.R
import com.quanora.user.network.JsonCallback2

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Call

class ShareManagerModel (val activity: BaseActivity, val isAdmin : Boolean = false, val isTop: Boolean? = null,
                         val isEssence: Boolean? = null, val isAddTopic : Boolean,val articleId:String,val topicId:String,val callback:(String,Boolean)->Unit): BaseDialogModel(activity) {

    /**
     * TYPE_ constants are passed as the first argument of callback. The request codes are for
     * screens opened for a result: REQUEST_CODE_SELECT_TOPIC is 4 shl 10 = 4096 and
     * REQUEST_CODE_EDIT_TOP is 4097, so the two results can be told apart when they return to
     * activity.
     */
    companion object {
        val TYPE_TOP = "type_top"
        val TYPE_ESSENCE = "type_essence"
        val TYPE_TOPIC = "type_topic"
        val REQUEST_CODE_SELECT_TOPIC = 4 shl 10
        val REQUEST_CODE_EDIT_TOP = REQUEST_CODE_SELECT_TOPIC + 1
    }

    /**
     * No share platforms are listed, so only the management items from otherData appear.
     */
    override val shareData: List<ItemModel> get() {
        return arrayListOf()
    }

    /**
     * Items go in the order pin items, then the essence item, then the topic item. For example,
     * isAdmin true, isTop true and isEssence false give editTopicTop, removeTopicTop,
     * getEssence(false), getTopic(isAddTopic). A null isTop or isEssence leaves that item out.
     */
    override val otherData: List<ItemModel> get() {
        val list = arrayListOf<ItemModel>()
        if(isAdmin){
            if(isTop!=null) {
                if(isTop){
                    list.add(editTopicTop)
                    list.add(removeTopicTop)
                }else{
                    list.add(topicTop)
                }
            }
            if (isEssence!=null) {
                list.add(getEssence(isEssence))
            }
        }
        // The topic item is always added, and isAddTopic takes effect only for admins, so a
        // non-admin always gets getTopic(false).
        if(isAdmin){
            if(isAddTopic){
                list.add(getTopic(true))
            }else{
                list.add(getTopic(false))
            }
        }else{
            list.add(getTopic(false))
        }
        return list
    }

    override fun clickItem(content: String) {
        if(content == activity.getString(R.string.string_user_topic_top)){
            // Pin request with optType 1, and the unpin branch sends the same body with optType 2.
            // On success callback gets TYPE_TOP with true.
            activity.showLoadingDialog()
            service.setTopicTop(ItemBindingBuilder.toRequestBody(mapOf(
                    "articleId" to articleId,"optType" to 1,"topicId" to topicId
            ))).enqueue(object :JsonCallback2<String>(String::class.java){
                override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, s: String?) {
                    activity.dismissProgressDialog()
                    callback(TYPE_TOP,true)
                    Toast.makeText(activity,"置顶成功",Toast.LENGTH_SHORT).show()
                }

                // Failure dismisses the dialog and shows the throwable's message, without calling
                // callback.
                override fun onFailure(isNetworkError: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {
                    activity.dismissProgressDialog()
                    Toast.makeText(activity,t.message,Toast.LENGTH_SHORT).show()
                }
            })
        }else if(content == activity.getString(R.string.string_user_topic_edittop)){
            // The pin title is edited on another screen opened with REQUEST_CODE_EDIT_TOP, and
            // nothing is sent from here.
            ARouter.getInstance().build("/find/topic_top_title_edit_activity").navigation(activity, REQUEST_CODE_EDIT_TOP)
        }else if(content == activity.getString(R.string.string_user_topic_no_top)){
            activity.showLoadingDialog()
            service.setTopicTop(ItemBindingBuilder.toRequestBody(mapOf(
                    "articleId" to articleId,"optType" to 2,"topicId" to topicId
            ))).enqueue(object :JsonCallback2<String>(String::class.java){
                override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, s: String?) {
                    activity.dismissProgressDialog()
                    callback(TYPE_TOP,false)
                    Toast.makeText(activity,"取消置顶成功",Toast.LENGTH_SHORT).show()
                }

                override fun onFailure(isNetworkError: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {
                    activity.dismissProgressDialog()
                    Toast.makeText(activity,"取消置顶失败",Toast.LENGTH_SHORT).show()
                }
            })
        }
        else if(content == activity.getString(R.string.string_user_topic_essence)){
            // Essence uses setTopicEssence with optType 1 to add and 2 to remove, and reports
            // TYPE_ESSENCE with true or false on success.
            activity.showLoadingDialog()
            service.setTopicEssence(ItemBindingBuilder.toRequestBody(mapOf(
                    "articleId" to articleId,"optType" to 1,"topicId" to topicId
            ))).enqueue(object :JsonCallback2<String>(String::class.java){
                override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, s: String?) {
                    activity.dismissProgressDialog()
                    callback(TYPE_ESSENCE,true)
                    Toast.makeText(activity,"加精成功",Toast.LENGTH_SHORT).show()
                }

                override fun onFailure(isNetworkError: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {
                    activity.dismissProgressDialog()
                    Toast.makeText(activity,"加精失败",Toast.LENGTH_SHORT).show()

                }
            })
        }else if(content == activity.getString(R.string.string_user_topic_revome_essence)){
            activity.showLoadingDialog()
            service.setTopicEssence(ItemBindingBuilder.toRequestBody(mapOf(
                    "articleId" to articleId,"optType" to 2,"topicId" to topicId
            ))).enqueue(object :JsonCallback2<String>(String::class.java){
                override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, s: String?) {
                    activity.dismissProgressDialog()
                    callback(TYPE_ESSENCE,false)
                    Toast.makeText(activity,"去精成功",Toast.LENGTH_SHORT).show()
                }

                override fun onFailure(isNetworkError: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {
                    activity.dismissProgressDialog()
                    Toast.makeText(activity,"去精失败",Toast.LENGTH_SHORT).show()
                }
            })
        }else if(content == activity.getString(R.string.string_user_topic_remove)){
            // Removing the article from the topic uses operateTopic with optType 2 and reports
            // TYPE_TOPIC with false. Adding sends no request here and goes through the topic
            // picker below.
            activity.showLoadingDialog()
            service.operateTopic(ItemBindingBuilder.toRequestBody(mapOf(
                    "articleId" to articleId,"optType" to 2,"topicId" to topicId
            ))).enqueue(object :JsonCallback2<String>(String::class.java){
                override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, s: String?) {
                    activity.dismissProgressDialog()
                    callback(TYPE_TOPIC,false)
                    Toast.makeText(activity,"移除话题成功",Toast.LENGTH_SHORT).show()
                }

                override fun onFailure(isNetworkError: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {
                    activity.dismissProgressDialog()
                    Toast.makeText(activity,"移除话题失败",Toast.LENGTH_SHORT).show()
                }
            })
        }else if(content == activity.getString(R.string.string_user_topic_add)){
            // Opens the topic picker for a result under REQUEST_CODE_SELECT_TOPIC, with enter and
            // exit animations.
            ARouter.getInstance().build("/topic/topic_select").withTransition(R.anim.activity_in, R.anim.activity_out).navigation(activity, REQUEST_CODE_SELECT_TOPIC)
        }
        else{
            // Any other label falls to the base dialog handling.
            super.clickItem(content)
        }
    }
}
