package com.quanora.user.network

import com.quanora.common.util.GsonUtils
import com.quanora.user.common.ErrorCodes
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Reads the server's answer {"code", "message", "data"}: code 200 hands "data" on as a [type]
 * (a String type gets the JSON text as it is), any other code is a failure with the server's
 * message. A failure with no answer from the server has code -1.
 */
abstract class JsonCallback<T>(private val type: Class<T>) : Callback<ResponseBody> {

    abstract fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, data: T?)

    /** hasErrorResponse: the server answered, with an error code. */
    open fun onFailure(hasErrorResponse: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {
    }

    protected open fun parseData(data: Any?): Any? = parse(data, type)

    protected fun <E> parse(data: Any?, itemType: Class<E>): E? = when {
        data == null || data == JSONObject.NULL -> null
        itemType == String::class.java || itemType == Any::class.java -> itemType.cast(data.toString())
        itemType == JSONObject::class.java -> itemType.cast(data as? JSONObject ?: JSONObject(data.toString())) as E
        else -> GsonUtils.gson.fromJson(data.toString(), itemType)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        val text = try {
            (response.body() ?: response.errorBody())?.string()
        } catch (e: Exception) {
            null
        }
        val json = try {
            if (text.isNullOrEmpty()) null else JSONObject(text)
        } catch (e: Exception) {
            null
        }
        if (json == null) {
            onFailure(false, response.code(), call, Throwable(response.message()))
            return
        }
        val code = json.optInt("code", response.code())
        if (code != ErrorCodes.DEFAULT_CODE) {
            onFailure(true, code, call, Throwable(json.optString("message")))
            return
        }
        val data = try {
            parseData(json.opt("data"))
        } catch (e: Exception) {
            onFailure(true, code, call, e)
            return
        }
        onSuccess(call, json, data as T?)
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        if (!call.isCanceled) {
            onFailure(false, -1, call, t)
        }
    }
}
