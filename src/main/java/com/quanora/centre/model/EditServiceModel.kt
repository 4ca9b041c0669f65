/*
 * Runs three account-edit requests for AccountEditActivity: sending an SMS code, binding a mobile
 * number and changing the password. Each method shows the activity's dialog before it enqueues its
 * request and hides the dialog in both onSuccess and onFailure. The caller's callback runs only on
 * success, even when the parsed result is null. Failures are reported as toasts built from the
 * throwable's message.
 */
package com.quanora.centre.model

import android.text.TextUtils
import android.widget.Toast
import com.quanora.centre.activity.AccountEditActivity
import com.quanora.centre.service.CentreService
import com.quanora.common.extend.ItemBindingBuilder.toRequestBody
import com.quanora.user.common.CommondResult
import com.quanora.user.info.ExtraInfo
import com.quanora.user.login.LoginService
import com.quanora.user.network.JsonCallback
import com.quanora.user.utils.EncryptUtils
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call

class EditServiceModel(val activity: AccountEditActivity){
    private val centreService by lazy { CentreService.create() }
    private val smsService by lazy { LoginService.create() }

    fun sendSms(mobile: String, callback: () -> Unit){
        // The dialog is shown before the request starts, so each callback path below has to hide
        // it.
        activity.showDialog()
        smsService.sendSmsCode(mobile).enqueue(object : JsonCallback<CommondResult>(CommondResult::class.java){
            override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, result: CommondResult?) {
                activity.hideDialog()
                // This confirmation toast appears before callback runs.
                Toast.makeText(activity,"已发送验证码",Toast.LENGTH_SHORT).show()
                callback()
            }

            override fun onFailure(flag: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {
                super.onFailure(flag, code, call, t)
                activity.hideDialog()
                // If the throwable has no message, a toast with empty text is still shown.
                // bingdingMobile handles this case differently.
                Toast.makeText(activity,t.message ?:"",Toast.LENGTH_SHORT).show()
            }
        })
    }

    fun bingdingMobile(mobile: String,sms:String,callback: () -> Unit){
        activity.showDialog()
        // The JSON body carries two keys, "mobile" and "sms", which hold the caller's values
        // unchanged.
        centreService.bingdingMobile(toRequestBody(mapOf("mobile" to mobile,"sms" to sms))).enqueue(object : JsonCallback<CommondResult>(CommondResult::class.java){
            override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, result: CommondResult?) {
                activity.hideDialog()
                callback()
            }

            override fun onFailure(flag: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {
                super.onFailure(flag, code, call, t)
                activity.hideDialog()
                // isEmpty returns true for null as well, so the message is known to be non-null
                // when the !! below runs.
                if(!TextUtils.isEmpty(t.message)){
                    Toast.makeText(activity,t.message!!,Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    /**
     * Both encrypt calls run on the calling thread before the request is enqueued. If either one
     * throws, no request is sent and callback never runs.
     */
    @Throws(Exception::class)
    fun changePassword(newPassword: String,oldPassword: String,callback: () -> Unit){
        activity.showDialog()
        // passwords are encrypted with the server's public key before sending
        val map = HashMap<String,String>()
        map.put("newPassword",EncryptUtils.encrypt(newPassword,ExtraInfo.publicKeyString))
        map.put("oldPassword",EncryptUtils.encrypt(oldPassword,ExtraInfo.publicKeyString))
        centreService.changePassword(toRequestBody(map)).enqueue(object : JsonCallback<CommondResult>(CommondResult::class.java){
            override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, result: CommondResult?) {
                activity.hideDialog()
                // The result content is not checked, so any response that reaches onSuccess counts
                // as a completed change.
                callback()
            }

            override fun onFailure(flag: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {
                super.onFailure(flag, code, call, t)
                activity.hideDialog()
                Toast.makeText(activity,t.message ?:"",Toast.LENGTH_SHORT).show()
            }
        })
    }

}
