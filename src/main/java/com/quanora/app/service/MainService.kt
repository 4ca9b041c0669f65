/*
 * Declares Retrofit calls for two endpoints: uploading device information as a POST query
 * parameter, and fetching the user's unread message counts. Both return raw response bodies that
 * callers must execute and parse.
 */
package com.quanora.app.service

import com.quanora.common.config.ApiConfig
import com.quanora.user.network.NetworkGenerator
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface MainService {

    /**
     * 设备信息统计上传
     */
    @POST("userDevice/v2/save")
    fun saveDevice(@Query("encryptMap") jsonS: String = ""): Call<ResponseBody>

    /** The user's unread messages, a count for each kind. */
    @GET("message/v1/unreadCount")
    fun getUnReadCount(): Call<ResponseBody>

    companion object {
        // The base URL default is read from ApiConfig on each call, and a null client is passed
        // straight to NetworkGenerator's shared builder.
        fun create(baseUrl: String = ApiConfig.baseUrl(), client: OkHttpClient? = null): MainService =
            NetworkGenerator.getRetrofitBuilder(client)
                    .baseUrl(baseUrl)
                    .build()
                    .create(MainService::class.java)
    }
}
