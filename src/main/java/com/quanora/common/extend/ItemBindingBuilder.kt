package com.quanora.common.extend

import com.quanora.common.util.GsonUtils
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Request bodies of the API: the parameters as one JSON object.
 */
object ItemBindingBuilder {

    private val JSON = MediaType.parse("application/json; charset=utf-8")

    @JvmStatic
    fun toRequestBody(map: Map<String, Any?>): RequestBody = RequestBody.create(JSON, GsonUtils.toJson(map))
}

fun Map<String, Any?>.toRequestBody(): RequestBody = ItemBindingBuilder.toRequestBody(this)
