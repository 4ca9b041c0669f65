/*
 * A Retrofit interface whose markRead posts the other user's id as the userId query parameter.
 */
package com.quanora.message.chat

import com.quanora.common.config.ApiConfig
import com.quanora.user.network.NetworkGenerator
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The conversations on the server: marks a user's letters to this one read.
 */
interface ChatService {

    @POST("letter/v1/markRead")
    fun markRead(@Query("userId") userId: Long): Call<ResponseBody>

    companion object {
        // Builds the service on NetworkGenerator's Retrofit builder. By default it uses
        // ApiConfig's base URL, and a null client is passed through as is.
        fun create(baseUrl: String = ApiConfig.baseUrl(), client: OkHttpClient? = null): ChatService {
            return NetworkGenerator.getRetrofitBuilder(client).baseUrl(baseUrl).build().create(ChatService::class.java)
        }
    }
}
