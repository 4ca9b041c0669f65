/*
 * View model for one user row in a user-search list, exposing observable fields for data binding.
 * Tapping the row opens that user's page through ARouter. Tapping the attention button flips the
 * flag at once, sends the request, and flips the flag back if the request fails. When isClick is
 * false, both tap handlers do nothing.
 */
package com.quanora.user.richtext.model

import android.databinding.ObservableBoolean
import android.databinding.ObservableField
import android.view.View
import android.widget.Toast
import com.alibaba.android.arouter.launcher.ARouter
import com.quanora.common.activity.BaseActivity
import com.quanora.common.extend.toRequestBody
import com.quanora.common.model.ObservableModel
import com.quanora.user.R
import com.quanora.user.network.JsonCallback2
import com.quanora.user.richtext.entity.UserSearchItem
import com.quanora.user.richtext.service.UserEditApiService
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call

class RemindModel(val activity: BaseActivity?, val canAttention: Boolean, val userId: String, val entity: UserSearchItem, val isClick: Boolean = true) : ObservableModel() {

    val service: UserEditApiService by lazy {
        UserEditApiService.create()
    }

    val vip = ObservableBoolean()
    val face = ObservableField<String>()
    val nick = ObservableField<String>()
    val describe = ObservableField<String>()
    val isAttention = ObservableBoolean()
    val marginTop = ObservableBoolean(false)
    val marginButtom = ObservableBoolean(false)


    fun clickItem(v: View) {
        if (isClick) {
            // The route receives the row's userId and a fixed logType of 1.
            ARouter.getInstance().build("/centre/new_user_activity")
                    .withTransition(R.anim.activity_in, R.anim.activity_out)
                    .withString("userId", userId)
                    .withInt("logType", 1)
                    .navigation()
        }

    }

    fun clickAttention(v: View) {
        if (isClick) {
            // The flag is flipped before the request so the UI updates immediately, and
            // attentionUser reads this new value as the requested state.
            isAttention.set(!isAttention.get())
            attentionUser(activity, userId, isAttention)
        }

    }

    fun attentionUser(activity: BaseActivity?, userId: String, isAttention: ObservableBoolean) {
        // Captured before the asynchronous call so that a failure reverts to the pre-click value,
        // even if the flag changes in the meantime.
        val requested = isAttention.get()
        // optType is 1 when the requested state is true and 2 when it is false.
        val data = mapOf<String, Any>("userId" to userId, "optType" to if (requested) 1 else 2)
        service.attentionUser(data.toRequestBody())
            .enqueue(object : JsonCallback2<String>(String::class.java) {
                override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, data: String?) {
                    // With a null activity no toast is shown, and the flipped state is kept.
                    if (activity != null) {
                        val toast = Toast.makeText(activity, "操作成功", Toast.LENGTH_SHORT)
                        toast.show()
                    }
                }

                override fun onFailure(isNetworkError: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {
                    super.onFailure(isNetworkError, code, call, t)
                    if (activity != null) {
                        val toast = Toast.makeText(activity, "操作失败", Toast.LENGTH_SHORT)
                        toast.show()
                    }
                    // Restores the state from before the click. For example, if the request asked
                    // for true, the flag goes back to false.
                    isAttention.set(!requested)
                }

            })
    }
}
