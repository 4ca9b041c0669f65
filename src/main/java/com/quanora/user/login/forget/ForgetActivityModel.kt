/*
 * Resets a forgotten password: submit checks the phone number, SMS code and new password typed
 * into the two input models, then posts them to resetPassword. The screen binds to accountState()
 * and state(), which return the same lazy instances that submit reads. A progress dialog shows
 * from the request until either outcome. Success toasts and finishes the activity, while failure
 * toasts the error and keeps the screen open.
 */
package com.quanora.user.login.forget

import android.widget.Toast
import com.quanora.common.extend.toRequestBody
import com.quanora.user.R
import com.quanora.user.common.CommondResult
import com.quanora.user.login.LoginService
import com.quanora.user.login.commond.model.IdentiCodeModel
import com.quanora.user.login.commond.model.PasswordModel
import com.quanora.user.login.commond.util.PhoneValidator
import com.quanora.user.network.JsonCallback
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call

/**
 * Resets the password of a phone number with an SMS code; on success the screen closes and the
 * user logs in with the new password.
 */
class ForgetActivityModel(val activity: ForgetPasswordActivity) {
    /**
     * Lazy, so the service is only built when submit first sends a request.
     */
    private val service by lazy { LoginService.create() }
    private val identiCodeModel by lazy { IdentiCodeModel(activity) }
    private val passwordModel by lazy { PasswordModel() }

    fun accountState(): IdentiCodeModel = identiCodeModel

    fun state(): PasswordModel = passwordModel

    fun submit() {
        val phone = identiCodeModel.currentAccountText()
        // The checks run in the order phone, code, password; the first failure toasts its message
        // and returns before any request is made.
        if (!PhoneValidator.isPhone(phone)) {
            toast(activity.getString(R.string.string_login_phone_format))
            return
        }
        if (identiCodeModel.getIdentiCode().isEmpty()) {
            toast(activity.getString(R.string.string_login_identiText_null))
            return
        }
        if (passwordModel.getPassword().isEmpty()) {
            toast(activity.getString(R.string.string_login_mima_format))
            return
        }
        // Uses the same "mobile" and "verificationsCode" keys as the SMS login body, plus the new
        // password.
        val body = mapOf("mobile" to phone, "verificationsCode" to identiCodeModel.getIdentiCode(), "password" to passwordModel.getPassword())
        activity.showDialog()
        service.resetPassword(body.toRequestBody()).enqueue(object : JsonCallback<CommondResult>(CommondResult::class.java) {
            override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, data: CommondResult?) {
                activity.hideDialog()
                toast("密码已重置，请重新登录")
                activity.finish()
            }

            override fun onFailure(hasErrorResponse: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {
                activity.hideDialog()
                // A failure with no message shows an empty toast.
                toast(t.message ?: "")
            }
        })
    }

    private fun toast(text: String) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show()
    }
}
