package com.quanora.common.util

import android.content.Context
import android.content.SharedPreferences
import com.quanora.common.app.AppContextHolder
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property kept in SharedPreferences under its own name (or the key given), with a default for
 * when nothing was stored: String, Int, Long, Boolean or Float.
 */
class PrefValue<T>(private val default: T, private val key: String? = null) : ReadWriteProperty<Any, T> {

    private val prefs: SharedPreferences
        get() = AppContextHolder.getContext().getSharedPreferences("quanora_prefs", Context.MODE_PRIVATE)

    override fun getValue(thisRef: Any, property: KProperty<*>): T = get(key ?: property.name)

    override fun setValue(thisRef: Any, property: KProperty<*>, value: T) = put(key ?: property.name, value)

    /** The value stored under [name], or the default. */
    @Suppress("UNCHECKED_CAST")
    fun get(name: String): T {
        return with(prefs) {
            when (default) {
                is String -> getString(name, default)
                is Int -> getInt(name, default)
                is Long -> getLong(name, default)
                is Boolean -> getBoolean(name, default)
                is Float -> getFloat(name, default)
                else -> throw IllegalArgumentException("PrefValue cannot store $name")
            } as T
        }
    }

    fun put(name: String, value: T) {
        prefs.edit().apply {
            when (value) {
                is String -> putString(name, value)
                is Int -> putInt(name, value)
                is Long -> putLong(name, value)
                is Boolean -> putBoolean(name, value)
                is Float -> putFloat(name, value)
                else -> throw IllegalArgumentException("PrefValue cannot store $name")
            }
        }.apply()
    }
}
