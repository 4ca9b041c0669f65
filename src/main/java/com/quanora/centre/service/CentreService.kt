/*
 * Declares the centre's HTTP endpoints as a Retrofit interface, where each method returns an
 * unexecuted Call<ResponseBody> that the caller executes or enqueues and parses itself. GET
 * methods send their arguments as query parameters, while each POST method sends a RequestBody the
 * caller has already built, so the caller also sets its content type. Instances come from create
 * in the companion, which binds the interface to a base URL.
 */
package com.quanora.centre.service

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
 * Service apis of centre
 */
interface CentreService {

    /**
     * Paths have no leading slash, so Retrofit resolves them against the base URL given to create
     * and keeps that URL's path prefix.
     */
    @GET("manageInviteCode/v1/myInviteCode")
    fun getMyInviteCode(): Call<ResponseBody>

    @GET("evk/user/v2/findUserInfo")
    fun getUserInfo(@Query("userId") id: String = ""): Call<ResponseBody>

    @POST("user/v1/updatePersonalData")
    fun storage(@Body body: RequestBody): Call<ResponseBody>

    @POST("evk/user/v1/updateBaseUserInfo")
    fun updateBaseUserInfo(@Body body: RequestBody): Call<ResponseBody>

    @POST("user/v1/bingdingMobile")
    fun bingdingMobile(@Body body: RequestBody): Call<ResponseBody>

    @POST("evk/user/v1/changePassword")
    fun changePassword(@Body body: RequestBody): Call<ResponseBody>

    @POST("user/v1/followerByUserId")
    fun getFansList(@Body body: RequestBody): Call<ResponseBody>

    @POST("user/v1/followingByUserId")
    fun getFollowList(@Body body: RequestBody): Call<ResponseBody>

    @POST("topic/v1/watchListByUserId")
    fun getTopicList(@Body body: RequestBody): Call<ResponseBody>

    @POST("article/v1/fetchByUserId")
    fun getArticalesById(@Body body: RequestBody): Call<ResponseBody>

    @GET("appVersion/v1/findLatestVersion")
    fun getVersion(@Query("type") type: Int): Call<ResponseBody>

    /**
     * Kotlin resolves these defaults before the call reaches the Retrofit proxy, so
     * ApiConfig.versionName() is read again on every call that omits version.
     */
    @GET("appVersion/v1/appVersionInfo")
    fun checkAppVersion(@Query("type") type: Int = 2, @Query("version") version: String = ApiConfig.versionName()): Call<ResponseBody>

    @GET("evk/game/v1/getShareContent")
    fun getGameShareContent(@Query("gameId") gameId: Long): Call<ResponseBody>

    @GET("user/v1/info/myUserStatistics")
    fun getStatistic(): Call<ResponseBody>

    @GET("evk/game/v1/getGameUrlWithTicket")
    fun getGameUrlAndTicket(@Query("gameId") gameId: Long): Call<ResponseBody>

    companion object {
        /**
         * create instance of retrofit
         */
        fun create(baseUrl: String = ApiConfig.baseUrl(), client: OkHttpClient? = null): CentreService {
            // client may be null and is passed straight to NetworkGenerator.getRetrofitBuilder;
            // each call builds a new Retrofit and a new proxy.
            return NetworkGenerator.getRetrofitBuilder(client).baseUrl(baseUrl).build().create(CentreService::class.java)
        }
    }
}
