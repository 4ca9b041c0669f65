/*
 * Holds the profile-creation form state and submits it. The activity binds userText, selectSex and
 * selectType, and job items are chosen through isCheck. saveInfo shows the loading dialog, then
 * either uploads the avatar to OSS and submits with the returned URL, or submits at once without
 * one. On success saveInfoImpl stores the returned user, marks the profile created, opens the main
 * route and finishes the activity. Each failure dismisses the dialog and shows a toast.
 */
package com.quanora.user.login.register.model

import android.content.Context
import android.databinding.ObservableField
import android.net.ConnectivityManager
import android.text.TextUtils
import android.widget.Toast

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.quanora.common.extend.toRequestBody
import com.quanora.common.model.ObservableModel
import com.quanora.user.R
import com.quanora.user.network.JsonCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.quanora.user.info.AppUser
import com.quanora.user.info.UserInfo
import com.quanora.user.login.LoginService
import com.quanora.user.login.commond.util.PhoneValidator
import com.quanora.user.login.commond.entity.ItemEntity
import com.quanora.user.login.register.CreateUserActivity
import com.quanora.user.oss.OssHelper
import com.quanora.user.oss.OssService
import com.quanora.user.oss.UploadEntity
import com.quanora.user.richtext.model.UploadModel

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Call

class CreateUserModel(public val activity: CreateUserActivity) : ObservableModel() {
    /**
     * The last argument is the profession code sent to the server, so display order (1, 5, 9, 2,
     * …) differs from code order and lookups must use type, not index.
     */
    private val listData by lazy {
        mutableListOf(
                //Type即上传的职业编码
                ItemEntity(R.drawable.select_login_cehua, false, "策划/产品", 1),
                ItemEntity(R.drawable.select_login_yunying, false, "游戏运营", 5),
                ItemEntity(R.drawable.select_user_producer, false, "制作人", 9),
                ItemEntity(R.drawable.select_login_jishu, false, "程序开发", 2),
                ItemEntity(R.drawable.select_login_yingxiao, false, "市场营销", 6),
                ItemEntity(R.drawable.select_login_xiangmu, false, "项目管理", 10),
                ItemEntity(R.drawable.select_login_seshi, false, "美术/设计", 3),
                ItemEntity(R.drawable.select_login_qudao, false, "商务渠道", 7),
                ItemEntity(R.drawable.select_login_zhineng, false, "职能/其他", 11),
                ItemEntity(R.drawable.select_user_video, false, "音频/视频", 4),
                ItemEntity(R.drawable.select_user_service, false, "客服", 8),
                ItemEntity(R.drawable.select_user_boss, false, "BOSS", 12)
        )
    }

    private val service by lazy { LoginService.Factory.create() }
    private val ossService by lazy { OssService.Factory.create() }

    private val uploadModel by lazy { UploadModel() }

    /**
     * Current nickname text, or an empty string when the field holds null.
     */
    val user get() = userText.get() ?: ""

    val userText = ObservableField<String>("")
    val selectSex = ObservableField<Int>(0)
    /**
     * selectType 1 sends the checked job codes, 2 sends the fixed code 13, and any other value
     * sends no job list.
     */
    val selectType = ObservableField<Int>(1)

    fun getData() = listData

    /**
     * Stops at the first checked item, so the result is empty or has one element; checking the
     * item with type 6 gives [6].
     */
    fun getType(): List<Int> {
        val indexs = ArrayList<Int>()
        for (item in listData) {
            if (item.isCheck) {
                indexs.add(item.type)
                break
            }
        }
        return indexs
    }

    /**
     * These name getters return the text when PhoneValidator accepts it and an empty string
     * otherwise, so callers treat empty as rejected.
     */
    fun getNickName(): String {
        return if (PhoneValidator.isNickNameValid(userText.get()!!)) {
            userText.get()!!
        } else {
            ""
        }
    }

    fun signNickName(): String {
        return if (PhoneValidator.isSignNameValid(userText.get()!!)) {
            userText.get()!!
        } else {
            ""
        }
    }

    fun signNameLength(): String {
        return if (PhoneValidator.isNameLengthValid(userText.get()!!)) {
            userText.get()!!
        } else {
            ""
        }
    }

    /**
     * A non-empty path takes the upload route, whose success handler recomputes the job list with
     * getType() instead of using type.
     */
    fun saveInfo(path: String, type: List<Int>) {
        activity.showLoadingDialog()
        if (!TextUtils.isEmpty(path)) {
            uploadAvatar(path)
        } else {
            saveInfoImpl(null, type)
        }

    }

    private fun saveInfoImpl(avatarUrl: String?, type: List<Int>) {
        val body = hashMapOf<String, Any>()
        body.put("nickname", userText.get()!!)
        // The profession goes out as a string such as "1", while sex stays an Int.
        body.put("profession", "${selectType.get()}")
        body.put("sex", selectSex.get()!!)
        if (selectType.get() == 1) {
            // A list holding only 0 is skipped, so no professionInfos field is sent for it.
            if (type != listOf(0))
                body.put("professionInfos", type)
        }
        if (selectType.get() == 2) {
            if (type != listOf(0))
                body.put("professionInfos", listOf(13))
        }
        // The avatar field is added only for a non-empty URL.
        if (!TextUtils.isEmpty(avatarUrl)) {
            body.put("avatar", avatarUrl!!)
        }
        service.saveUserInfo(body.toRequestBody())
                .enqueue(object : JsonCallback<AppUser>(AppUser::class.java) {
                    override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, obj: AppUser?) {
                        activity.dismissProgressDialog()
                        // A null parsed user is skipped, but the created flag is still saved and
                        // navigation still happens.
                        obj?.let { UserInfo.setAppUser(it) }
                        UserInfo.saveCreatedUserInfo(true)
                        ARouter.getInstance().build("/app/main_activity").navigation(activity)
                        activity.finish()
                    }

                    override fun onFailure(isSyntaxError: Boolean, statusCode: Int, call: Call<ResponseBody>, t: Throwable) {
                        activity.dismissProgressDialog()
                        Toast.makeText(activity, t.message ?: "", Toast.LENGTH_SHORT).show()
                    }
                })
    }

    private fun uploadAvatar(path: String) {
        // The OSS object key is derived from the local path and paired with it in the upload
        // entity.
        val avatarPath = OssHelper.buildKey(path)
        val uploadEntity = UploadEntity(avatarPath, path)
        uploadModel.startSingleOssTask(uploadEntity, object : OssHelper.UploadCallback {
            override fun onStart(task: OSSAsyncTask<*>) {
            }

            override fun onSuccess(task: OSSAsyncTask<*>, url: String) {
                saveInfoImpl(url,getType())
            }

            override fun onFailure(task: OSSAsyncTask<*>?, resultMes: String) {
                var toast = Toast.makeText(activity, "头像上传失败~~", Toast.LENGTH_SHORT)
                toast.show()
                activity.dismissProgressDialog()
            }
        })
    }

    //网络判断
    fun isNetworkConnected(context: Context?): Boolean {
        // Returns false for a null context or no active network; otherwise reports whether that
        // network is available.
        if (context != null) {
            val mConnectivityManager = context
                    .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val mNetworkInfo = mConnectivityManager.activeNetworkInfo
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable
            }
        }
        return false
    }
}
