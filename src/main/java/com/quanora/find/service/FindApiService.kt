/*
 * Declares the Retrofit interface for the discovery screen: one POST that sends a JSON body for
 * knowledge-category articles, and two GETs on the topic ranking path. Every method returns an
 * unexecuted Call<ResponseBody>, so the caller runs it and parses the raw body. The companion's
 * create builds the implementation from NetworkGenerator's builder.
 */
package com.quanora.find.service

import com.quanora.common.config.ApiConfig
import com.quanora.user.network.NetworkGenerator
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 发现页面的网络服务
 */
interface FindApiService {
    /**
     * cacheKey goes out as a query parameter next to the JSON body. getTopicList and topicRanking
     * below both hit topic/v2/ranking and differ only in which query parameters they send.
     */
    @POST("article/v1/fetchByKnowledgeCategory")
    fun knowledgeList(@Body json: RequestBody, @Query("cacheKey") cacheKey: String): Call<ResponseBody>

    /**
     * 获取话题列表
     */
    @GET("topic/v2/ranking")
    fun getTopicList(@Query("user-id") userId: Long,
                     @Query("cacheKey") cacheKey: String,
                     @Query("page") page: Int,
                     @Query("pageSize") pageSize: Int
                     ): Call<ResponseBody>

    /**
     * 话题列表
     * type: 话题类型
     */
    @GET("topic/v2/ranking")
    fun topicRanking(@Query("type") type: Int, @Query("cacheKey") cacheKey: String): Call<ResponseBody>

    companion object {
        fun create(baseUrl: String = ApiConfig.baseUrl(),
                   client: OkHttpClient? = null): FindApiService {
            // The client, null included, is handed to NetworkGenerator's builder as given. baseUrl
            // is set afterwards, so it replaces any base URL that builder already carries.
            val retrofit: Retrofit = NetworkGenerator.getRetrofitBuilder(client)
                    .baseUrl(baseUrl)
                    .build()
            return retrofit.create(FindApiService::class.java)
        }
    }
}
