/*
 * Declares the Retrofit calls of the message module. Each returns a Call of the raw ResponseBody,
 * which leaves parsing to the caller. create builds the implementation against a base url.
 */
package com.quanora.message.service

import com.quanora.common.config.ApiConfig
import com.quanora.user.network.NetworkGenerator
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The message API: the boxes' pages, private letters and the boxes' push switches.
 */
interface MessageApiService {

    // 消息盒子 - 分页 {page, pageSize}
    @POST("message/v1/remindList")
    fun remindList(@Body body: RequestBody): Call<ResponseBody>

    /**
     * Like remindList, each box list call posts a RequestBody that the caller builds.
     */
    @POST("message/v1/commentList")
    fun commentList(@Body body: RequestBody): Call<ResponseBody>

    @POST("message/v1/praiseList")
    fun praiseList(@Body body: RequestBody): Call<ResponseBody>

    @POST("message/v1/forwardList")
    fun forwardList(@Body body: RequestBody): Call<ResponseBody>

    @POST("message/v1/notifyList")
    fun notifyList(@Body body: RequestBody): Call<ResponseBody>

    // 私信 - 与一个用户的信件 {futureDirection, lastLetterId, personId, quantity}
    @POST("letter/v1/userChatLetters")
    fun userChatLetters(@Body body: RequestBody): Call<ResponseBody>

    // 私信 - 发送 {content, letterType, receiverId}
    @POST("letter/v1/send")
    fun sendChatLetter(@Body body: RequestBody): Call<ResponseBody>

    // 推送开关
    @GET("message/v1/switch/all")
    fun getAllSwitchState(): Call<ResponseBody>

    /**
     * On and off differ only in the path. The box is named by the boxCode query parameter, not by
     * a body.
     */
    @POST("message/v1/switch/on")
    fun setSwitchStateOn(@Query("boxCode") boxCode: String): Call<ResponseBody>

    @POST("message/v1/switch/off")
    fun setSwitchStateOff(@Query("boxCode") boxCode: String): Call<ResponseBody>

    companion object {
        // Each call builds a new Retrofit instance from NetworkGenerator's builder. It uses the
        // given OkHttpClient (null by default) and ApiConfig's base url unless another is passed.
        fun create(baseUrl: String = ApiConfig.baseUrl(), client: OkHttpClient? = null): MessageApiService {
            return NetworkGenerator.getRetrofitBuilder(client).baseUrl(baseUrl).build().create(MessageApiService::class.java)
        }
    }
}
