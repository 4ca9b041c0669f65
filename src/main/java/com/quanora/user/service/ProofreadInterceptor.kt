/*
 * Feeds the server time from the Date header of each successful response to TimeSync. A missing or
 * unparsable header throws at the !! and is only logged, and the response is returned either way.
 */
package com.quanora.user.service

import android.util.Log
import com.quanora.common.util.TimeSync
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 矫正时差
 */
class ProofreadInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        if (response.isSuccessful) {
            try {
                val dateTime = response.headers().getDate("Date")!!
                TimeSync.updateServerTime(dateTime.time)
            } catch (e: Exception) {
                Log.e("class=>", Log.getStackTraceString(e))
            }
        }
        return response
    }
}
