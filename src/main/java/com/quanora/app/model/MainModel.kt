package com.quanora.app.model

import android.databinding.ObservableBoolean
import android.databinding.ObservableInt
import com.quanora.app.service.MainService
import com.quanora.centre.entity.VersionEntity
import com.quanora.centre.model.CentreDataModel
import com.quanora.common.util.GsonUtils
import com.quanora.user.event.MessageEvent
import com.quanora.user.info.InfoLimits
import com.quanora.user.info.MessageType
import com.quanora.user.network.JsonCallback
import com.quanora.user.network.JsonListCallback
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import retrofit2.Call

/**
 * The main screen's state (the selected tab, the dot on the "me" tab) and its start-up requests:
 * the app version, the device report and the unread messages.
 */
class MainModel {

    val select = ObservableInt(0)

    val showCentreDot = ObservableBoolean(false)

    private val mainService by lazy { MainService.create() }

    /** Failures never call [listen]. */
    fun checkAppVersion(listen: (VersionEntity?) -> Unit) = CentreDataModel().checkAppVersion(listen)

    fun saveDevice(deviceId: String) {
        mainService.saveDevice(GsonUtils.toJson(mapOf("deviceId" to deviceId, "platform" to "android")))
                .enqueue(object : JsonCallback<String>(String::class.java) {
                    override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, data: String?) {
                    }
                })
    }

    /**
     * The boxes count again from the server's totals: each kind of unread message is posted as a
     * [MessageEvent] with its count (the letters are counted apart).
     */
    fun getUnReadCount() {
        mainService.getUnReadCount().enqueue(object : JsonListCallback<UnreadCount>(UnreadCount::class.java) {
            override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, list: List<UnreadCount>?) {
                MessageType.values().filter { it != MessageType.LETTER }.forEach { InfoLimits.record(it.type) }
                list?.forEach { EventBus.getDefault().post(MessageEvent(it.type, it.count)) }
            }
        })
    }

    class UnreadCount(val type: String = "", val count: Int = 0)
}
