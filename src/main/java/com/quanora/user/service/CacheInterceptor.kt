/*
 * Caches JSON responses for requests carrying a cacheKey query parameter and replays them offline.
 * Online, the request always goes to the network. A response whose HTTP code equals
 * ErrorCodes.DEFAULT_CODE and whose JSON body has code 200 is saved in CacheManager with its body,
 * media type, code, message and protocol. Offline, the same key is looked up and a Response is
 * rebuilt from those fields. On a miss, or without cacheKey, the request still proceeds.
 */
package com.quanora.user.service

import android.content.Context
import com.quanora.common.cache.CacheManager
import com.quanora.common.util.Logger
import com.quanora.common.util.NetworkUtils2
import com.quanora.user.common.ErrorCodes
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject

class CacheInterceptor(val context: Context, val cacheManager: CacheManager) : Interceptor {
    override fun intercept(chain: Interceptor.Chain?): Response {
        val request = chain!!.request()
        return if (NetworkUtils2.isNetworkAvailable(context)) {
            var response = chain.proceed(chain.request())

            // A null or empty cacheKey means the response is passed through untouched and nothing
            // is stored.
            val cacheControlMap = getCacheControlMap(request)
            if (cacheControlMap.isNullOrEmpty()) {
                response
            } else if (response.code() == ErrorCodes.DEFAULT_CODE) { // 缓存业务码为200的响应
                val tempUrl = request.url().toString()
                // Reading the body consumes its stream, so the response is rebuilt with a fresh
                // body from the same text before it is returned.
                val temp = response.body()?.string()!!
                val mediaType = response.body()?.contentType()
                response = response.newBuilder().body(ResponseBody.create(mediaType, temp)).build()
                // A body that is not valid JSON yields null here, so nothing is cached.
                val jsonObject = try { JSONObject(temp) } catch (e: JSONException) { null }
                if (jsonObject?.optInt("code") == 200) {
                    // For example, a request URL U with cacheKey=list gives the key U-cache-list,
                    // and the offline branch builds the identical string.
                    val key = "$tempUrl-cache-$cacheControlMap"
                    Logger.log("demo", "缓存 $key -> ${temp}")
                    val cacheJson = JSONObject()
                    cacheJson.put("content", temp)
                    cacheJson.put("mediaType", mediaType.toString())
                    cacheJson.put("code", response.code())
                    cacheJson.put("message", response.message())
                    // The protocol is stored by its enum name so that Protocol.valueOf can restore
                    // it when replaying.
                    cacheJson.put("protocol", response.protocol().name)
                    cacheManager.put(key, cacheJson)
                }
                response
            } else {
                response // 忽略缓存
            }
        } else { // 该操作为无网络情况，先请求缓存，避免耗时
            val cacheControlMap = getCacheControlMap(request)
            if (!cacheControlMap.isNullOrEmpty()) {
                val url = "${request.url().toString()}-cache-$cacheControlMap"
                // On a hit, the return inside this inline apply block leaves intercept directly,
                // so the network is not tried.
                cacheManager.get(url)?.apply {
                    val temp = getString("content")
                    val mediaType = MediaType.parse(getString("mediaType"))
                    val responseCode = getInt("code")
                    val responseMessage = getString("message")
                    val protocol = getString("protocol")
                    val tb = ResponseBody.create(mediaType, temp)
                    Logger.log("demo", "获取到缓存 $url -> ${toString()}")
                    val builder = Response.Builder()
                            .request(request)
                            .code(responseCode)
                            .body(tb)
                    return builder
                            .protocol(Protocol.valueOf(protocol))
                            .message(responseMessage)
                            .build()
                }
            }
            chain.proceed(chain.request())
        }

    }

    private fun getCacheControlMap(request: Request): String? {
        return request.url().newBuilder().build().queryParameter("cacheKey")
    }
}
