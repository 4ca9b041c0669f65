package com.quanora.find.activity

import com.quanora.common.base.manager.showToast
import com.quanora.find.entity.TopicMessageEvent
import com.quanora.user.network.JsonCallback2
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call

class SaveTopicDetailsCallback(type: Class<String>, val activity: TopicDetailsEditActivity) : JsonCallback2<String>(type) {

    override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, parseData: String?) {
        activity.dialogManager.dismiss()
        activity.toastManager.showToast("保存成功")
        // topicDetails may be null because the activity's onDestroyCallback sets it to null. It
        // must therefore be read here, before finish().
        TopicDetailsEditActivity.topicDetails?.let { activity.eventBusManager.sendEvent(TopicMessageEvent(it)) }
        activity.finish()
    }

    override fun onFailure(isNetError: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {
        activity.dialogManager.dismiss()
        activity.toastManager.showToast("保存失败")
    }

}
