/*
 * Fetches the signed-in user's profile, statistics and app version data from the centre and login
 * services, and hands back each result in one of two ways. syncUserInfo and getStatistic store the
 * result in the shared UserInfo object and then post an EventBus event. getVersion and
 * checkAppVersion pass the result to a lambda the caller supplies. Every network call is
 * asynchronous, and a failed or null response is dropped, except that checkAppVersion passes null
 * on to its lambda. countDraft is the one synchronous member: it reads the draft count straight
 * from DraftManager.
 */
package com.quanora.centre.model

import com.quanora.centre.event.UserInfoChangedEvent
import com.quanora.centre.entity.VersionEntity
import com.quanora.centre.service.CentreService
import com.quanora.common.model.ObservableModel
import com.quanora.user.event.UserStatisticChangedEvent
import com.quanora.user.info.UserInfo
import com.quanora.user.info.UserInfoData
import com.quanora.user.info.UserStatisticDto
import com.quanora.user.login.LoginService
import com.quanora.user.network.JsonCallback
import com.quanora.user.richtext.draft.manager.DraftManager
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import retrofit2.Call

class CentreDataModel:ObservableModel() {

    /**
     * Each service is built on its first use and then reused, so creating this model opens no
     * network client.
     */
    private val centreService by lazy { CentreService.create() }
    private val loginService by lazy { LoginService.create() }

    fun syncUserInfo(){
        loginService.userInfo().enqueue(object :JsonCallback<UserInfoData>(UserInfoData::class.java){
            override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, data: UserInfoData?) {
                // A null body leaves UserInfo unchanged and posts no event, so subscribers keep
                // their previous view of the user.
                if(data !=null){
                    UserInfo.setUser(data)
                    // The event is posted after setUser, so a subscriber that reads UserInfo when
                    // it receives the event already sees the new profile.
                    EventBus.getDefault().post(UserInfoChangedEvent())
                }
            }
        })
    }

    fun getVersion(listen:(VersionEntity) -> Unit){
        centreService.getVersion(2).enqueue(object : JsonCallback<VersionEntity>(VersionEntity::class.java){
            override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, entity: VersionEntity?) {
                // listen runs only for a non-null entity, so a caller waiting on it gets nothing
                // on failure or on an empty body.
                if( entity != null){
                    listen(entity)
                }
            }
            override fun onFailure(flag:Boolean,code:Int, call: Call<ResponseBody>, t: Throwable) {
                super.onFailure(flag, code, call, t)
            }
        })
    }

    fun checkAppVersion(listen:(VersionEntity?) -> Unit){
        centreService.checkAppVersion().enqueue(object : JsonCallback<VersionEntity>(VersionEntity::class.java){
            override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, entity: VersionEntity?) {
                // Unlike getVersion, a null entity is passed through, so the lambda must handle
                // null.
                listen(entity)
            }
            override fun onFailure(flag:Boolean,code:Int, call: Call<ResponseBody>, t: Throwable) {
                super.onFailure(flag, code, call, t)
            }
        })
    }

    fun getStatistic(){
        centreService.getStatistic().enqueue(object :JsonCallback<UserStatisticDto>(UserStatisticDto::class.java){
            override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, dto: UserStatisticDto?) {
                if (dto != null) {
                    // The statistics are stored before the event is posted, so handlers of
                    // UserStatisticChangedEvent read current values.
                    com.quanora.user.info.UserInfo.setUserStatistic(dto)
                    EventBus.getDefault().post(UserStatisticChangedEvent())
                }
            }
        })
    }

    fun countDraft(listen:(Int) -> Unit){
        // The callback runs on the caller's thread before countDraft returns.
        listen(DraftManager.count())
    }
}
