package com.quanora.user.network

import com.quanora.common.app.AppContextHolder
import com.quanora.common.cache.CacheManager
import com.quanora.user.info.UserInfo
import com.quanora.user.service.CacheInterceptor
import com.quanora.user.service.ExtraInterceptor
import com.quanora.user.service.ProofreadInterceptor
import android.os.Handler
import android.os.Looper
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

/**
 * Builds the Retrofit of every API service: one OkHttp client that sends the login token, caches
 * answers that ask for it, and keeps the server's clock.
 */
object NetworkGenerator {

    /** Sent with every request once the user has logged in. */
    const val TOKEN_HEADER = "token"

    private val tokenInterceptor = Interceptor { chain ->
        val request = chain.request()
        val token = UserInfo.token
        chain.proceed(if (token.isEmpty()) request else request.newBuilder().header(TOKEN_HEADER, token).build())
    }

    private val defaultClient: OkHttpClient by lazy {
        val context = AppContextHolder.getContext()
        OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(tokenInterceptor)
                .addInterceptor(ExtraInterceptor())
                .addInterceptor(ProofreadInterceptor())
                .addInterceptor(CacheInterceptor(context, CacheManager(context)))
                .build()
    }

    /** The caller adds the base URL (ApiConfig.baseUrl()) and builds. */
    @JvmStatic
    fun getRetrofitBuilder(client: OkHttpClient? = null): Retrofit.Builder =
            Retrofit.Builder().client(client ?: defaultClient).callbackExecutor(mainThread)

    /** Answers reach the callbacks on the main thread, as Retrofit does on Android. */
    private val mainThread = Executor { command -> Handler(Looper.getMainLooper()).post(command) }
}
