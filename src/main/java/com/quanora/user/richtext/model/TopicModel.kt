/*
 * Holds the bindable state of one topic row; the caller fills these fields after construction.
 * When isClick is true, a tap opens the topic screen for entity.topicId through the ARouter path.
 * The attention toggle works optimistically: it flips the observable flag at once and sends a
 * follow or unfollow request. A failed request flips the flag back, and the attached activity, if
 * any, shows a success or failure toast.
 */
package com.quanora.user.richtext.model

import android.databinding.ObservableBoolean
import android.databinding.ObservableField
import android.databinding.ObservableInt
import android.view.View
import android.widget.Toast
import com.alibaba.android.arouter.launcher.ARouter
import com.quanora.common.activity.BaseActivity
import com.quanora.common.extend.ItemBindingBuilder
import com.quanora.common.model.ObservableModel
import com.quanora.user.network.JsonCallback2
import com.quanora.user.richtext.entity.TopicItem
import com.quanora.user.richtext.service.UserEditApiService
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call

class TopicModel(val activity: BaseActivity?,
                 val canAttention: Boolean,
                 val topicId: String,
                 val entity: TopicItem,
                 val isClick:Boolean = true) : ObservableModel() {
    val topic = ObservableField<String>()
    val image = ObservableField<String>()
    val readCount = ObservableField<String>()
    val attendCount = ObservableField<String>()
    val gameCount = ObservableField<String>()
    val content = ObservableField<String>()
    val isAttention = ObservableBoolean()
    val marginTop = ObservableBoolean(false)
    val marginButtom = ObservableBoolean(false)
    val primary = ObservableInt()

    val service: UserEditApiService by lazy {
        UserEditApiService.create()
    }


    /**
     * Routes with entity.topicId rather than the topicId constructor argument, and always passes
     * logType 5.
     */
    fun clickItem(v: View) {
        if(isClick) {
            ARouter.getInstance().build("/find/topicActivity")
                .withString("topicId", entity.topicId)
                .withInt("logType", 5)
                .navigation()
        }
    }

    /**
     * The flag is flipped before the request is sent, so attentionTopic reads the new state when
     * choosing optType.
     */
    fun clickAttention(v: View) {
        if(isClick) {
            isAttention.set(!isAttention.get())
            attentionTopic(activity, entity.topicId, isAttention)
        }
    }

    fun attentionTopic(activity: BaseActivity?, topicId: String, isAttention: ObservableBoolean) {
        // optType is 1 when the flag is now set and 2 when it is cleared: a row that was not
        // followed becomes true after the tap, so 1 is sent.
        service.attentionTopic(ItemBindingBuilder.toRequestBody(mapOf("topicId" to topicId, "optType" to if (isAttention.get()) 1 else 2)))
                .enqueue(object : JsonCallback2<String>(String::class.java) {
                    override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, s: String?) {
                        if (activity != null) {
                            val toast = Toast.makeText(activity, "操作成功", Toast.LENGTH_SHORT)
                            toast.show()
                        }
                    }

                    override fun onFailure(flag: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {
                        super.onFailure(flag, code, call, t)
                        if (activity != null) {
                            val toast = Toast.makeText(activity, "操作失败", Toast.LENGTH_SHORT)
                            toast.show()
                        }
                        // Restores the state the row had before the tap, because clickAttention
                        // already flipped it.
                        isAttention.set(!isAttention.get())
                    }
                })
    }

}
