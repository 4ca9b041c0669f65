package com.quanora.common.cache

import android.content.Context
import org.json.JSONObject
import java.io.File

/**
 * Cached server answers, one file per key in the app's cache directory. A key put with null reads
 * back as null.
 */
class CacheManager(context: Context) {

    private val dir = File(context.cacheDir, "http_cache").apply { mkdirs() }

    private fun fileOf(key: String) = File(dir, Integer.toHexString(key.hashCode()) + "_" + key.length)

    @Synchronized
    fun put(key: String, value: JSONObject?) {
        fileOf(key).writeText(JSONObject().put("key", key).put("value", value).toString())
    }

    @Synchronized
    fun get(key: String): JSONObject? {
        val file = fileOf(key)
        if (!file.isFile) {
            return null
        }
        val entry = JSONObject(file.readText())
        return if (entry.optString("key") == key) entry.optJSONObject("value") else null
    }
}
