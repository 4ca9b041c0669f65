/*
 * A Retrofit interface with one GET call that fetches a user's info by id and returns the raw
 * body.
 */
package com.quanora.message.service

import com.quanora.common.config.ApiConfig
import com.quanora.user.network.NetworkGenerator
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Another user's profile, for a chat opened without it.
 */
interface UserService {

    @GET("user/v1/infoById")
    fun getInfoById(@Query("userId") userId: Long): Call<ResponseBody>

    companion object {
        // Built like MessageApiService: a fresh Retrofit instance per call, with an optional
        // client and base url.
        fun create(baseUrl: String = ApiConfig.baseUrl(), client: OkHttpClient? = null): UserService {
            return NetworkGenerator.getRetrofitBuilder(client).baseUrl(baseUrl).build().create(UserService::class.java)
        }
    }
}
