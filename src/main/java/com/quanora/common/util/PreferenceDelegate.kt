package com.quanora.common.util

import android.content.Context
import com.quanora.common.app.AppContextHolder
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property kept in SharedPreferences as JSON under its own name, read back as [type]; null when
 * nothing was stored.
 */
class PreferenceDelegate<T>(private val type: Class<T>) : ReadWriteProperty<Any, T?> {

    private val prefs
        get() = AppContextHolder.getContext().getSharedPreferences("quanora_prefs", Context.MODE_PRIVATE)

    override fun getValue(thisRef: Any, property: KProperty<*>): T? =
            prefs.getString(property.name, null)?.let { GsonUtils.fromJson<T>(it, type) }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: T?) {
        prefs.edit().putString(property.name, value?.let { GsonUtils.toJson(it) }).apply()
    }
}
