/*
 * Passes each request down the chain unchanged and returns the response as is.
 */
package com.quanora.user.service

import okhttp3.Interceptor
import okhttp3.Response

class ExtraInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain?): Response {
        val request = chain?.request()
        return chain?.proceed(request)!!
    }
}
