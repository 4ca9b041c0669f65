/*
 * Reads and writes app settings in the private "quanora_settings" file; every write is applied
 * asynchronously.
 */
package com.quanora.common.storage

import android.content.Context
import android.content.SharedPreferences
import com.quanora.common.app.AppContextHolder

/**
 * The app's own settings, kept in one SharedPreferences file.
 */
object SpHelper {

    /**
     * The preferences are fetched from the app context on each access, not kept in a field.
     */
    private val prefs: SharedPreferences
        get() = AppContextHolder.getContext().getSharedPreferences("quanora_settings", Context.MODE_PRIVATE)

    /**
     * A missing key reads as the empty string, never null.
     */
    @JvmStatic
    fun getString(key: String): String = prefs.getString(key, "") ?: ""

    @JvmStatic
    fun getInt(key: String, defValue: Int): Int = prefs.getInt(key, defValue)

    @JvmStatic
    fun putString(key: String, value: String) = prefs.edit().putString(key, value).apply()

    @JvmStatic
    fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()
}
