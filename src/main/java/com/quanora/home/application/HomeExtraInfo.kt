/*
 * Persists boutique-feed bookkeeping in preferences through PrefValue: a refresh day, a cache
 * timestamp, a cached string, a users string and a topic cache. Most keys end with UserInfo.uid,
 * so each signed-in user keeps separate values. Getters read PrefValue on every call and fall back
 * to 0, 0L or an empty string when nothing is stored. Writes go through public save methods, which
 * call private setters that update an in-memory field and then put the value.
 */
package com.quanora.home.application

import com.quanora.common.entity.EntityInterface
import com.quanora.common.util.PrefValue
import com.quanora.user.info.UserInfo

object HomeExtraInfo : EntityInterface {

    private var lastRefreshBoutiqueDay: Int = 0
    /**
     * The key is built when the method is called, so a save under uid 42 writes
     * "lastRefreshBoutiqueDay42", and a later read after uid changes looks up another key and gets
     * 0.
     */
    fun getLastRefreshBoutiqueDay(): Int = PrefValue(0).get("lastRefreshBoutiqueDay${UserInfo.uid}")
    private fun setLastRefreshBoutiqueDay(value: Int) {
        lastRefreshBoutiqueDay = value
        PrefValue(0).put("lastRefreshBoutiqueDay${UserInfo.uid}", value)
    }

    /**
     * Public entry point, because the setter is private.
     */
    fun saveLastRefreshBoutiqueDay(value: Int) {
        setLastRefreshBoutiqueDay(value)
    }

    private var lastUsedBoutiqueCacheTime: Long = 0
    fun getLastUsedBoutiqueCacheTime(): Long = PrefValue(0L).get("lastUsedBoutiqueCacheTime${UserInfo.uid}")
    private fun setLastUsedBoutiqueCacheTime(value: Long) {
        lastUsedBoutiqueCacheTime = value
        PrefValue(0L).put("lastUsedBoutiqueCacheTime${UserInfo.uid}", value)
    }

    fun saveLastUsedBoutiqueCacheTime(value: Long) {
        setLastUsedBoutiqueCacheTime(value)
    }

    private var lastBoutiqueCache: String = ""
    fun getLastBoutiqueCache(): String = PrefValue("").get("lastBoutiqueCache${UserInfo.uid}")
    private fun setLastBoutiqueCache(value: String) {
        lastBoutiqueCache = value
        PrefValue("").put("lastBoutiqueCache${UserInfo.uid}", value)
    }

    fun saveLastBoutiqueCache(value: String) {
        setLastBoutiqueCache(value)
    }

    /**
     * Stored through PrefValue's property delegate, so its key comes from the delegate rather than
     * from a string built here with UserInfo.uid.
     */
    var lastBoutiqueCacheUsers: String by PrefValue("")
        private set

    fun saveLastBoutiqueCacheUsers(users: String) {
        lastBoutiqueCacheUsers = users
    }

    private var lastTopicManagedCache: String = ""
    fun getLastTopicManagedCache(): String = PrefValue("").get("lastTopicManagedCache${UserInfo.uid}")
    private fun setLastTopicManagedCache(value: String) {
        lastTopicManagedCache = value
        PrefValue("").put("lastTopicManagedCache${UserInfo.uid}", value)
    }
}
