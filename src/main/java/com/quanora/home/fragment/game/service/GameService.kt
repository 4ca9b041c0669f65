/*
 * Declares the Retrofit call that fetches topic rankings by type as an unparsed ResponseBody.
 * create builds the service from the shared NetworkGenerator builder, using the configured base
 * URL unless another is given and passing the optional client through.
 */
package com.quanora.home.fragment.game.service

import com.quanora.common.config.ApiConfig
import com.quanora.user.network.NetworkGenerator
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface GameService {

    @GET("topic/v1/rankingWithInfoByType")
    fun gameList(@Query("type") type: Int): Call<ResponseBody>

    companion object {
        fun create(baseUrl: String = ApiConfig.baseUrl(), client: OkHttpClient? = null): GameService {
            val retrofit = NetworkGenerator
                    .getRetrofitBuilder(client)
                    .baseUrl(baseUrl)
                    .build()
            return retrofit.create(GameService::class.java)
        }
    }
}
