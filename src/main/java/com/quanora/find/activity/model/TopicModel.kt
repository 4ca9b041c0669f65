/*
 * A card model for one topic that holds its read and attend counts, its image and the current
 * user's follow state. setTopicInfo fills these fields and returns this for chaining.
 * onAttentionClick flips the follow state before sending the request and undoes the flip if the
 * request fails. bindRootView sets the horizontal margins of the card's root view and makes a tap
 * open the topic page by id or by name.
 */
package com.quanora.find.activity.model

import android.databinding.ObservableBoolean
import android.databinding.ObservableField
import android.databinding.ObservableInt
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.LinearLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.quanora.common.extend.ItemBindingBuilder
import com.quanora.common.model.ObservableModel
import com.quanora.find.service.TopicApiService
import com.quanora.user.network.JsonCallback2
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call

class TopicModel constructor (val topic:String, val topicId: String?, val canAttention:Boolean, val logType:Int = 0, private val marginLeftAndRight: Int = 0):ObservableModel(){

    val readCount = ObservableInt() //阅读量
    val attendCount = ObservableInt() //被围观数量

    val isAttention = ObservableBoolean() //只作为临时状态
    val topicImage = ObservableField<String>()

    fun setTopicInfo(readNum:Int,attendNum:Int, image:String, attention: Boolean):TopicModel{
        this.readCount.set(readNum)
        this.attendCount.set(attendNum)
        this.topicImage.set(image)
        isAttention.set(attention)
        return this
    }

    /*
    * 关注或者取消关注
    */
    fun onAttentionClick(){
        // The toggle happens before the request, and a failure restores the previous state. optType comes from
        // the new state: now attended sends 1, otherwise 2.
        val attended = !isAttention.get()
        isAttention.set(attended)

        TopicApiService.create().setAttentionTopic(
            ItemBindingBuilder.toRequestBody(
                mapOf(
                    "topicId" to topicId,
                    "optType" to if(isAttention.get()) 1 else 2
                )
            )
        ).enqueue(object :JsonCallback2<String>(String::class.java) {
            override fun onFailure(flag: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {
                // Sets the state back to its value from before the click, using the value captured
                // then instead of reading the field again.
                isAttention.set(!attended)
            }
            override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, body: String?) {

            }
        })
    }

    fun bindRootView(view: LinearLayout): Any? {
        (view.layoutParams as? ViewGroup.MarginLayoutParams)?.setMargins(marginLeftAndRight, 0, marginLeftAndRight, 0)
        view.setOnClickListener {
            // A null or empty topicId sends the topic name instead. Both routes pass logType.
            if (TextUtils.isEmpty(topicId)) {
                ARouter.getInstance().build("/find/topicActivity")
                    .withString("topicName", topic)
                    .withInt("logType", logType).navigation()
            } else {
                ARouter.getInstance().build("/find/topicActivity")
                    .withString("topicId", topicId)
                    .withInt("logType", logType).navigation()
            }
        }
        // Always returns null.
        return null
    }
}
