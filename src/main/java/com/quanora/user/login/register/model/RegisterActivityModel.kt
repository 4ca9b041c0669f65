/*
 * Registers a new account through the login service: the mobile number, verification code and
 * optional invite code go into a JSON body, while the password is sent as a separate request body.
 * A progress dialog covers the call. On success the returned token is stored and the screen
 * closes. On failure, an already-registered code offers a confirm dialog and any other error is
 * shown as a toast.
 */
package com.quanora.user.login.register.model

import android.text.TextUtils
import android.widget.Toast
import com.quanora.common.app.AppContextHolder
import com.quanora.common.extend.toJsonBody
import com.quanora.common.extend.toRequestBody
import com.quanora.user.R
import com.quanora.user.network.JsonCallback
import com.quanora.user.common.CommondResult
import com.quanora.user.common.ErrorCodes
import com.quanora.user.info.UserInfo
import com.quanora.user.login.LoginService
import com.quanora.user.dialog.ConfirmDialog
import com.quanora.user.login.commond.model.IdentiCodeModel
import com.quanora.user.login.commond.model.PasswordModel
import com.quanora.user.login.register.RegisterActivity
import com.quanora.common.listener.ConfirmListener
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call

class RegisterActivityModel(val activity: RegisterActivity) {
    /**
     * Built on first use, so the service is only created once register runs.
     */
    private val service: LoginService by lazy { LoginService.create() }

    val passwordModel: PasswordModel by lazy { PasswordModel() }

    val identifyModel: IdentiCodeModel by lazy { IdentiCodeModel(activity) }

    /**
     * A null or empty value leaves the invite code out of the request.
     */
    var inviteCode: String? = ""

    init {
        // Reading passwordModel here forces the lazy password model to be created at construction,
        // not on the first register call.
        passwordModel.hitText.set(activity.getString(R.string.string_login_set_password))
    }

    @Throws(JSONException::class)
    fun register() {
        val paramMap = JSONObject()
        paramMap.put("mobile", identifyModel.currentAccountText())
        // For example, an inviteCode of null or "" skips this field, so the body holds only mobile
        // and verificationsCode.
        if (!TextUtils.isEmpty(inviteCode ?: "")) {
            paramMap.put("inviteCode", inviteCode ?: "")
        }
        paramMap.put("verificationsCode", identifyModel.getIdentiCode())
        // Both callback branches below dismiss this dialog, so show and dismiss stay paired.
        activity.dialogManager.show()
        service.register(paramMap.toJsonBody(), mapOf("password" to passwordModel.getPassword()).toRequestBody())
                .enqueue(object: JsonCallback<CommondResult>(CommondResult::class.java) {
                    override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, data: CommondResult?) {
                        activity.dialogManager.dismiss()
                        data?.let {
                            // The token is saved only when the response parsed into data; with
                            // null data the toast still shows and the screen still finishes.
                            UserInfo.saveToken(it.word)
                            UserInfo.saveLoginWay("Password")
                        }
                        Toast.makeText(activity, "注册成功，请重新登录", Toast.LENGTH_SHORT).show()
                        activity.finish()
                    }
                    override fun onFailure(flag: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {
                        super.onFailure(flag, code, call, t)
                        activity.dialogManager.dismiss()
                        when(code) {
                            // the account is already registered
                            ErrorCodes.ErrorCode.alreadyRegistered() -> {
                                val content: String = activity.getString(R.string.string_login_had_register)
                                ConfirmDialog(activity, content, object: ConfirmListener {
                                    override fun onCancel() {

                                    }

                                    override fun onSure() {
                                        // Confirming relaunches through the app context holder;
                                        // cancelling does nothing and leaves the user on this
                                        // screen.
                                        AppContextHolder.getInstance().launch()
                                    }

                                }).show()
                            }
                            else -> {
                                Toast.makeText(activity, t.message.toString(), Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                })
    }
}
