package com.quanora.user.dialog

import com.quanora.common.config.ApiConfig
import com.quanora.user.network.NetworkGenerator
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 分享与话题管理的网络服务
 */
interface ShareService {

    /**
     * 记录分享 (articleId, type)
     */
    @POST("article/v1/share")
    fun share(@Body json: RequestBody): Call<ResponseBody>

    /**
     * 话题内置顶 / 取消置顶 (articleId, optType 1 置顶 2 取消, topicId)
     */
    @POST("topic/v1/setTop")
    fun setTopicTop(@Body json: RequestBody): Call<ResponseBody>

    /**
     * 话题内加精 / 去精 (articleId, optType 1 加精 2 去精, topicId)
     */
    @POST("topic/v1/setEssence")
    fun setTopicEssence(@Body json: RequestBody): Call<ResponseBody>

    /**
     * 移入 / 移出话题 (articleId, optType 1 移入 2 移出, topicId)
     */
    @POST("topic/v1/operateArticle")
    fun operateTopic(@Body json: RequestBody): Call<ResponseBody>

    /**
     * 修改置顶标题 (articleId, topDoc, topicId)
     */
    @POST("topic/v1/setTopDoc")
    fun setTopDoc(@Body json: RequestBody): Call<ResponseBody>

    companion object {
        fun create(baseUrl: String = ApiConfig.baseUrl(),
                   client: OkHttpClient? = null): ShareService {
            return NetworkGenerator.getRetrofitBuilder(client)
                    .baseUrl(baseUrl)
                    .build()
                    .create(ShareService::class.java)
        }
    }
}
