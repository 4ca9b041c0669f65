package com.quanora.common.extend

import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

/** A JSON object as a request body of the API. */
fun JSONObject.toJsonBody(): RequestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), toString())
