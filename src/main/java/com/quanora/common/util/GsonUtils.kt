/*
 * Holds one shared Gson for converting values to and from JSON.
 */
package com.quanora.common.util

import com.google.gson.Gson
import java.lang.reflect.Type

/**
 * The app's one Gson instance.
 */
object GsonUtils {

    @JvmStatic
    val gson = Gson()

    @JvmStatic
    fun toJson(value: Any?): String = gson.toJson(value)

    /**
     * A null or empty string gives null without calling Gson.
     */
    @JvmStatic
    fun <T> fromJson(json: String?, type: Type): T? = if (json.isNullOrEmpty()) null else gson.fromJson<T>(json, type)
}
