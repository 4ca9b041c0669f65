package com.quanora.user.login

import com.quanora.common.config.ApiConfig
import com.quanora.user.network.NetworkGenerator
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * The account API: login, SMS codes, register, password reset, the profile, interest tags, invite
 * codes. Paths have no leading slash, so they resolve under the base URL's path.
 */
interface LoginService {

    // 登录模块 - 账号密码登录
    @POST("user/v1/login")
    fun login(@Body body: RequestBody): Call<ResponseBody>

    // 登录模块 - 短信验证码登录
    @POST("user/v1/smsLogin")
    fun smsLogin(@Body body: RequestBody): Call<ResponseBody>

    // 登录模块 - 第三方登录
    @POST("user/v1/thirdLogin")
    fun thirdLogin(@Body body: RequestBody): Call<ResponseBody>

    // 登录模块 - 发送短信验证码
    @GET("user/v1/sendSmsCode")
    fun sendSmsCode(@Query("mobile") mobile: String): Call<ResponseBody>

    // 注册模块 - 手机号注册, 密码单独一部分
    @Multipart
    @POST("user/v1/register")
    fun register(@Part("info") info: RequestBody, @Part("password") password: RequestBody): Call<ResponseBody>

    // 忘记密码 - 短信验证后重设密码
    @POST("user/v1/resetPassword")
    fun resetPassword(@Body body: RequestBody): Call<ResponseBody>

    // 用户模块 - 当前用户信息
    @GET("user/v1/info")
    fun userInfo(): Call<ResponseBody>

    // 用户模块 - 创建用户资料
    @POST("user/v1/saveUserInfo")
    fun saveUserInfo(@Body body: RequestBody): Call<ResponseBody>

    // 兴趣标签 - 标签列表与已选标签
    @GET("user/v1/tags")
    fun getTags(): Call<ResponseBody>

    // 兴趣标签 - 保存选择
    @POST("user/v1/saveTags")
    fun saveTags(@Body body: RequestBody): Call<ResponseBody>

    // 邀请码 - 抽取邀请码
    @GET("manageInviteCode/v1/draw")
    fun drawInviteCode(): Call<ResponseBody>

    // 邀请码 - 邀请页
    @GET("manageInviteCode/v1/invitePage")
    fun invitePage(): Call<ResponseBody>

    // 登录模块 - 退出登录
    @POST("user/v1/logout")
    fun logout(): Call<ResponseBody>

    // 启动配置
    @GET("appConfig/v1/start")
    fun startConfig(): Call<ResponseBody>

    companion object Factory {

        // Each call builds a new Retrofit instance, and the default base URL is read at call time.
        fun create(baseUrl: String = ApiConfig.baseUrl(), client: OkHttpClient? = null): LoginService {
            return NetworkGenerator.getRetrofitBuilder(client).baseUrl(baseUrl).build().create(LoginService::class.java)
        }
    }
}
