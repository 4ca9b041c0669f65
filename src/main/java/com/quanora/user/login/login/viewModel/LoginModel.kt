package com.quanora.user.login.login.viewModel

import android.widget.Toast
import com.alibaba.android.arouter.launcher.ARouter
import com.quanora.common.base.safe.SafeActivity
import com.quanora.common.extend.toRequestBody
import com.quanora.user.info.LoginNewEntity
import com.quanora.user.info.UserInfo
import com.quanora.user.info.UserInfoData
import com.quanora.user.login.LoginService
import com.quanora.user.network.JsonCallback
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call

/**
 * Logs in and goes on from there: the token and ids are stored, the user's info is loaded, and
 * a user with a profile goes to the main page, one without to the create-user screen. The
 * password and SMS models send their own login request through requestLogin.
 */
open class LoginModel(val activity: SafeActivity) {

    protected val service by lazy { LoginService.create() }

    /**
     * 第三方登录: the platform's token and openid, the invite code asked for (from), the platform
     * type, which is also the login way stored, its request code, the channel and the network type.
     */
    fun updateAccount(token: String?, openId: String?, from: String, type: String, requestCode: Int, channel: String?, networkType: String?) {
        val body = mapOf("token" to (token ?: ""), "openId" to (openId ?: ""), "inviteCode" to from, "type" to type,
                "requestCode" to requestCode, "channel" to (channel ?: ""), "networkType" to (networkType ?: ""))
        requestLogin(service.thirdLogin(body.toRequestBody()), type)
    }

    protected fun toast(resId: Int) {
        Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show()
    }

    /**
     * A failed login shows the server's message and leaves the screen as it is.
     */
    protected fun requestLogin(call: Call<ResponseBody>, loginWay: String) {
        activity.showDialog()
        call.enqueue(object : JsonCallback<LoginNewEntity>(LoginNewEntity::class.java) {
            override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, data: LoginNewEntity?) {
                if (data == null) {
                    activity.hideDialog()
                    return
                }
                UserInfo.saveToken(data.token)
                UserInfo.saveUid(data.uid.toLongOrNull() ?: 0L)
                UserInfo.saveXfId(data.xfId.toLongOrNull() ?: 0L)
                UserInfo.saveLoginWay(loginWay)
                loadUserInfo()
            }

            override fun onFailure(hasErrorResponse: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {
                activity.hideDialog()
                Toast.makeText(activity, t.message ?: "", Toast.LENGTH_SHORT).show()
            }
        })
    }

    private fun loadUserInfo() {
        service.userInfo().enqueue(object : JsonCallback<UserInfoData>(UserInfoData::class.java) {
            override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, data: UserInfoData?) {
                activity.hideDialog()
                data?.let { UserInfo.setUser(it) }
                // A user without a nickname has not created the profile yet; the mark follows
                // the user who logged in.
                UserInfo.saveCreatedUserInfo(data != null && data.appUser.nickname.isNotEmpty())
                if (UserInfo.hasCreatedUserInfo()) {
                    ARouter.getInstance().build("/app/main_activity").navigation(activity)
                } else {
                    ARouter.getInstance().build("/user/create_user_activity").withBoolean("toast", true).navigation(activity)
                }
                activity.finish()
            }

            override fun onFailure(hasErrorResponse: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {
                activity.hideDialog()
                Toast.makeText(activity, t.message ?: "", Toast.LENGTH_SHORT).show()
            }
        })
    }
}
