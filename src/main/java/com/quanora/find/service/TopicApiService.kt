/*
 * Declares the Retrofit interface for topic requests: saving and reading topic details, listing a
 * topic's articles, following topics and users, managed topics, sub-topic changes and game
 * lookups. Most endpoints post a prebuilt JSON RequestBody. getTopicDetail sends two query
 * strings, and the game lookups take no arguments. Each method returns Call<ResponseBody>, leaving
 * execution and parsing to the caller. saveTopic and saveTopicDetailsEdit post to the same
 * topic/v1/save path.
 */
package com.quanora.find.service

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
 * 话题相关的网络服务
 */
interface TopicApiService {

    /**
     * 详情 - 修改
     */
    @POST("topic/v1/save")
    fun saveTopic(@Body json: RequestBody): Call<ResponseBody>


    /**
     * 详情 - 查询
     */
    @GET("topic/v1/detail")
    fun getTopicDetail(@Query("topicId") topicId: String, @Query("topic") topic: String): Call<ResponseBody>


    /**
     * 根据话题获取文章列表
     */
    @POST("article/v2/fetchByTopic")
    fun getTopicList(@Body json: RequestBody): Call<ResponseBody>


    /**
     * 关注话题
     */
    @POST("topic/v1/watch")
    fun setAttentionTopic(@Body json: RequestBody): Call<ResponseBody>

    /**
     * 关注用户
     */
    @POST("user/v1/watchUser")
    fun setAttentionUser(@Body json: RequestBody): Call<ResponseBody>

    /**
     * 获取用户管理的话题
     */
    @POST("topic/v1/managed")
    fun getManagedTopics(@Body json: RequestBody): Call<ResponseBody>


    /**
     * 操作话题一级子话题
     */
    @POST("topic/v1/optTopicPrimarySub")
    fun optTopicPrimarySub(@Body json: RequestBody): Call<ResponseBody>


    /**
     * 查询游戏平台
     */
    @GET("game/v1/issuePlatforms")
    fun getIssuePlatforms(): Call<ResponseBody>


    /**
     * 查询游戏分类
     */
    @GET("game/v1/gameTypes")
    fun getGameType(): Call<ResponseBody>



    /**
     * 详情编辑
     */
    @POST("topic/v1/save")
    fun saveTopicDetailsEdit(@Body json: RequestBody): Call<ResponseBody>




    companion object {
        // Defaults to ApiConfig.baseUrl() when no base URL is given.
        fun create(baseUrl: String = ApiConfig.baseUrl(),
                   client: OkHttpClient? = null): TopicApiService {
            // The client, null included, is passed to NetworkGenerator's builder unchanged. The
            // baseUrl set next overrides any base URL that builder holds.
            val retrofit = NetworkGenerator.getRetrofitBuilder(client)
                    .baseUrl(baseUrl)
                    .build()
            // Each call to create builds a new Retrofit instance and a new proxy. The annotations
            // on the methods above decide each request's HTTP method, path, body and query.
            return retrofit.create(TopicApiService::class.java)
        }
    }
}
