/*
 * Fetches the start configuration on each subscribe, stores every field in ExtraInfo, and then
 * calls the callback. The callback runs on success and on failure alike, so a caller waiting on it
 * is always released. On failure, or when the parsed data is null, no value is saved. The service
 * is built lazily on the first subscribe and reused afterwards.
 */
package com.quanora.user.guide.activity

import com.quanora.common.entity.EntityInterface
import com.quanora.user.info.ExtraInfo
import com.quanora.user.login.LoginService
import com.quanora.user.network.JsonCallback
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call

/**
 * Loads the start configuration into ExtraInfo while the splash shows: the invite modes, the
 * third-party login and share switches and the game tab. A failed request keeps the stored values.
 */
class WelcomeModel {
    private val service by lazy { LoginService.create() }

    fun subscribe(callback: () -> Unit) {
        service.startConfig().enqueue(object : JsonCallback<StartConfig>(StartConfig::class.java) {
            override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, data: StartConfig?) {
                // A null data skips every save, but the callback below still runs.
                data?.let {
                    ExtraInfo.saveInviteMode(it.inviteMode)
                    ExtraInfo.saveTestInviteMode(it.testInviteMode)
                    ExtraInfo.saveOpenThirdLoginWay(it.openThirdLoginWay)
                    ExtraInfo.saveThirdShareOn(it.thirdShareOn)
                    ExtraInfo.setIsHasGameTab(it.hasGameTab)
                    ExtraInfo.setGameTabSort(it.gameTabSort)
                }
                callback()
            }

            override fun onFailure(hasErrorResponse: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {
                callback()
            }
        })
    }
}

/**
 * Every field has a default, so StartConfig() can be built with no arguments, for example
 * thirdShareOn 2 and gameTabSort "0,1,2,3".
 */
data class StartConfig(val inviteMode: Int = 0,
                       val testInviteMode: Int = 0,
                       val openThirdLoginWay: String = "",
                       val thirdShareOn: Int = 2,
                       val hasGameTab: Boolean = false,
                       val gameTabSort: String = "0,1,2,3") : EntityInterface
