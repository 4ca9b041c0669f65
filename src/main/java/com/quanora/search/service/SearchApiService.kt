/*
 * Declares the search endpoints as a Retrofit interface whose calls return a raw ResponseBody,
 * leaving parsing to callers such as JsonCallback. create builds an instance from
 * NetworkGenerator's Retrofit builder.
 */
package com.quanora.search.service

import com.quanora.common.config.ApiConfig
import com.quanora.user.network.NetworkGenerator
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface SearchApiService {


    /**
     * 热搜词选择
     */
    @GET("search/v1/suggestion/list")
    fun hotSearchList(): Call<ResponseBody>

    /**
     * 综合搜索
     */
    @POST("search/v1/global")
    fun getMultSearchList(@Body body: RequestBody): Call<ResponseBody>

    /**
     * 热搜文章
     */
    @POST("search/v1/hot")
    fun getHotSearchList(@Body body: RequestBody): Call<ResponseBody>

    /**
     * 最近文章
     */
    @POST("search/v1/latest")
    fun getNewSearchList(@Body body: RequestBody): Call<ResponseBody>

    companion object {
        // baseUrl defaults to ApiConfig.baseUrl(), and client, which may be null, is passed
        // straight to NetworkGenerator.getRetrofitBuilder.
        fun create(baseUrl: String = ApiConfig.baseUrl(), client: OkHttpClient? = null): SearchApiService {
            return NetworkGenerator.getRetrofitBuilder(client)
                    .baseUrl(baseUrl).build()
                    .create(SearchApiService::class.java)
        }
    }
}
