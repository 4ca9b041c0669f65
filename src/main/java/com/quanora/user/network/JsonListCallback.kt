/*
 * Turns a "data" JSON array into a list by running the base parse on each element; data that is
 * not a JSON array yields null.
 */
package com.quanora.user.network

import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call

/**
 * A JsonCallback whose "data" is a list of [type].
 */
abstract class JsonListCallback<T>(private val itemType: Class<T>) : JsonCallback<List<T>>(List::class.java as Class<List<T>>) {

    override fun parseData(data: Any?): Any? {
        val array = data as? JSONArray ?: return null
        return (0 until array.length()).map { parse(array.get(it), itemType) }
    }

}
