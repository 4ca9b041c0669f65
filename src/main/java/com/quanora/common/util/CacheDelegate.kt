package com.quanora.common.util

import com.quanora.common.app.AppContextHolder
import com.quanora.common.cache.CacheManager
import org.json.JSONObject
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property kept in the app's cache (CacheManager) under the owner's class and the property's
 * name, so the last value is still there after a restart; null until something is stored.
 */
class CacheDelegate<T : JSONObject>(private val type: Class<T>) : ReadWriteProperty<Any, T?> {

    private fun key(thisRef: Any, property: KProperty<*>) = thisRef.javaClass.name + "." + property.name

    override fun getValue(thisRef: Any, property: KProperty<*>): T? =
            CacheManager(AppContextHolder.getContext()).get(key(thisRef, property))?.let { type.cast(it) }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: T?) {
        CacheManager(AppContextHolder.getContext()).put(key(thisRef, property), value)
    }
}
