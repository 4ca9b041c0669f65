/*
 * Retrofit description of the home feed, article, comment, follow, interest and game endpoints.
 * Each method returns an unexecuted Call carrying the raw ResponseBody, so the caller must execute
 * or enqueue it and parse the body itself. POST methods send a RequestBody the caller has already
 * built, while GET methods pass their arguments as query parameters. A null topicId in
 * getGameListByTopicId is left out of the URL. Instances come from create in the companion object.
 */
package com.quanora.home.service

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
 * Paths have no leading slash, so Retrofit resolves them against the base URL's path: with a base
 * ending in "/api/", "article/v1/like" becomes ".../api/article/v1/like". Several feed methods
 * also take a cacheKey query parameter.
 */
interface HomeItemService {
    /**
     * 文章点赞
     */
    @POST("article/v1/like")
    fun setPraiseArticle(@Body body: RequestBody): Call<ResponseBody>

    /**
     * 文章评论
     */
    @POST("comment/v2/save")
    fun commentArticle(@Body body: RequestBody): Call<ResponseBody>

    /**
     * 评论点赞
     */
    @POST("comment/v1/like")
    fun setPraiseComment(@Body body: RequestBody): Call<ResponseBody>

    /**
     * 文章转发
     */
    @POST("article/v1/forward")
    fun forwardArticle(@Body body: RequestBody): Call<ResponseBody>

    /**
     *文章详情
     */
    @GET("article/v1/detail")
    fun getHomeDetail(@Query("articleId") articleId: String, @Query("topicId") topicId: String): Call<ResponseBody>

    /**
     *兴趣标签类目
     */
    @GET("category/v1/findTree")
    fun interest(@Query("cacheKey") cacheKey: String): Call<ResponseBody>
    /**
     *文章最新,无缓存
     */
    @GET("feed/v2/latest")
    fun getArticleByLatest(@Query("last") last: Long): Call<ResponseBody>

    /**
     *文章根据关注用户,有缓存
     */
    @POST("feed/v1/watchLatest")
    fun getArticleByAttentionUser(@Body body: RequestBody, @Query("cacheKey") cacheKey: String): Call<ResponseBody>

    /**
     *文章根据关注话题,有缓存
     */
    @POST("feed/v1/fetchByMyTopics")
    fun getArticleByAttentionTopic(@Body body: RequestBody, @Query("cacheKey") cacheKey: String): Call<ResponseBody>

    /**
     *文章为关注用户,有缓存
     */
    @POST("feed/v1/watchAllLatest")
    fun getArticleByAllAttention(@Body body: RequestBody, @Query("cacheKey") cacheKey: String): Call<ResponseBody>
    /**
     *文章根据分类
     */
    @POST("article/v1/fetchByCategory")
    fun getArticleByClassify(@Body body: RequestBody): Call<ResponseBody>
    /**
     *文章根据tag
     */
    @POST("article/v1/fetchByTag")
    fun getArticleByTag(@Body body: RequestBody): Call<ResponseBody>
    /**
     *文章根据我的点赞
     */
    @POST("article/v1/fetchMyLikedArticles")
    fun getArticleByPraise(@Body body: RequestBody): Call<ResponseBody>
    /**
     *我的文章
     */
    @POST("article/v1/fetchMyArticles")
    fun getArticleByMy(@Body body: RequestBody): Call<ResponseBody>
    /**
     *文章 删除我的文章 articleId
     */
    @GET("article/v1/deleteMyArticle")
    fun deleteMyArticle(@Query("articleId") articleId: String): Call<ResponseBody>
    /**
     *文章 关注
     */
    @POST("user/v1/watchUser")
    fun setAttentionUser(@Body body: RequestBody): Call<ResponseBody>
    /**
     *文章 关注 V2
     */
    @POST("user/v2/watchUser")
    fun setAttentionUserV2(@Body body: RequestBody): Call<ResponseBody>
    /**
     *文章 评论删除 commentId
     */
    @GET("comment/v1/delete")
    fun deleteMyComment(@Query("commentId") commentId: String): Call<ResponseBody>
    /**
     *文章 评论列表
     */
    @POST("comment/v1/list")
    fun getCommentList(@Body body: RequestBody): Call<ResponseBody>
    /**
     *文章 评论详情 commentId
     */
    @GET("comment/v1/detail")
    fun getDetailComment(@Query("commentId") commentId: String): Call<ResponseBody>
    /**
     *兴趣标签上传
     */
    @POST("user/v1/category/saveOrUpdate")
    fun interestupload(@Body body: RequestBody): Call<ResponseBody>

    /**
     * 排行榜
     */
    @GET("topic/v1/gameTopicRanking")
    fun getGameRanking(@Query("cacheKey") cacheKey: String): Call<ResponseBody>

    /**
     * 专题下的游戏列表
     */
    @GET("evk/game/v1/getGameListByTopicId")
    fun getGameListByTopicId(@Query("topicId") topicId: String?, @Query("current") pageNum: Int, @Query("size") pageSize: Int): Call<ResponseBody>

    /**
     * 从所有游戏中搜索游戏
     */
    @GET("evk/game/v1/searchByKeyword")
    fun searchGameByKeyword(@Query("keyword") keyword: String, @Query("current") pageNum: Int, @Query("size") pageSize: Int): Call<ResponseBody>

    /**
     * 用户收藏游戏列表
     */
    @GET("evk/game/v1/getGameList")
    fun getGameList(@Query("userId")userId: Long,@Query("current") pageNum: Int, @Query("size") pageSize: Int): Call<ResponseBody>

    companion object {
        // Both defaults are evaluated on every call, so ApiConfig.baseUrl() is read anew each
        // time. A caller can pass its own address or OkHttpClient instead.
        fun create(baseUrl: String = ApiConfig.baseUrl(), client: OkHttpClient? = null): HomeItemService {
            // baseUrl is applied after NetworkGenerator's builder is obtained, so it replaces any
            // base URL that builder held. Retrofit rejects a base URL whose path does not end in a
            // slash.
            val retrofit = NetworkGenerator.getRetrofitBuilder(client).baseUrl(baseUrl).build()
            // Each call builds a new Retrofit instance and a new runtime proxy; nothing is cached
            // here.
            return retrofit.create(HomeItemService::class.java)
        }
    }
}
