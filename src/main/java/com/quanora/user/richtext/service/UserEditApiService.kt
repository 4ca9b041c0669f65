/*
 * Declares the Retrofit endpoints the rich-text editor uses for tags, mentioned users, topics and
 * publishing. Each returns a raw ResponseBody call that callers parse themselves. Paths are
 * relative and are resolved against the base URL passed to create, and callers build the request
 * bodies.
 */
package com.quanora.user.richtext.service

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
 * Endpoints that take only a cacheKey or type go as query parameters, even the POST for usual
 * tags; the other POST endpoints take a prebuilt body.
 */
interface UserEditApiService {

    // 标签模块 - 常用标签
    @POST("tag/v1/usualTag")
    fun oftenTag(@Query("cacheKey") cacheKey: String?): Call<ResponseBody>

    // 标签模块 - 提交自定义标签
    @POST("tag/v1/submitTag")
    fun postTag(@Body requestBody: RequestBody): Call<ResponseBody>

    // 标签模块 - 标签搜索
    @POST("tag/v1/search")
    fun searchTag(@Body requestBody: RequestBody): Call<ResponseBody>

    // 提醒人模块 - 搜索用户
    @POST("evk/user/v1/searchUser")
    fun searchUser(@Body requestBody: RequestBody): Call<ResponseBody>

    // 提醒人模块 - 关注的用户
    @GET("user/v1/following")
    fun followUser(@Query("cacheKey") cacheKey: String?): Call<ResponseBody>

    // 话题模块 - 热门话题
    @GET("topic/v1/ranking")
    fun topicRanking(@Query("type") type: Int, @Query("cacheKey") cacheKey: String): Call<ResponseBody>

    // 话题模块 - 关注话题
    @POST("topic/v1/watch")
    fun attentionTopic(@Body body: RequestBody): Call<ResponseBody>

    // 用户模块 - 关注用户
    @POST("user/v1/watchUser")
    fun attentionUser(@Body body: RequestBody): Call<ResponseBody>

    // 话题模块 - 搜索话题
    @POST("topic/v1/search")
    fun searchTopic(@Body requestBody: RequestBody): Call<ResponseBody>

    // 编辑模块 - 短文发布
    @POST("article/v1/shortPublish")
    fun shortEditPublish(@Body requestBody: RequestBody): Call<ResponseBody>

    // 编辑模块 - 长文发布
    @POST("article/v1/richPublish")
    fun longEditPublish(@Body requestBody: RequestBody): Call<ResponseBody>

    companion object {

        // Builds a new Retrofit instance and service proxy on every call. It uses the
        // NetworkGenerator builder with the optional client, and the configured base URL unless
        // another is passed.
        fun create(baseUrl: String = ApiConfig.baseUrl(), client: OkHttpClient? = null): UserEditApiService {
            return NetworkGenerator.getRetrofitBuilder(client).baseUrl(baseUrl).build().create(UserEditApiService::class.java)
        }
    }
}
