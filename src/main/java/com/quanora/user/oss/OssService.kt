/*
 * Declares the two GET calls that fetch upload credentials: one for images and videos, one for
 * avatars. Factory builds the service from NetworkGenerator's Retrofit builder, using the default
 * base URL and client unless others are given.
 */
package com.quanora.user.oss

import com.quanora.common.config.ApiConfig
import com.quanora.user.network.NetworkGenerator
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET

/**
 * 上传凭证接口
 */
interface OssService {

    // 上传模块 - 图片、视频上传凭证
    @GET("oss/v1/token")
    fun fetchOssToken(): Call<ResponseBody>

    // 上传模块 - 头像上传凭证
    @GET("oss/v1/evkToken")
    fun fetchEvkOssToken(): Call<ResponseBody>

    companion object Factory {
        fun create(baseUrl: String = ApiConfig.baseUrl(), client: OkHttpClient? = null): OssService {
            return NetworkGenerator.getRetrofitBuilder(client).baseUrl(baseUrl).build().create(OssService::class.java)
        }
    }
}
