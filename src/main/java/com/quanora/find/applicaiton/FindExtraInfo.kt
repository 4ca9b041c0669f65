/*
 * Keeps the last managed-topic value per user in preferences, while the setter also holds an
 * in-memory copy.
 */
package com.quanora.find.applicaiton

import com.quanora.common.entity.EntityInterface
import com.quanora.common.util.PrefValue
import com.quanora.user.info.UserInfo

/**
 * 发现动态额外信息
 */
object FindExtraInfo : EntityInterface {

    /**
     * Written by the setter, but the getter reads preferences instead of this field.
     */
    private var lastTopicManagedCache: String = ""

    private fun setLastTopicManagedCache(lastTopicManagedCache: String) {
        this.lastTopicManagedCache = lastTopicManagedCache
        // Keys are suffixed with UserInfo.uid, so each user keeps a separate value.
        PrefValue("").put("lastTopicManagedCache" + UserInfo.uid, lastTopicManagedCache)
    }

    fun getLastTopicManagedCache(): String {
        return PrefValue("").get("lastTopicManagedCache" + UserInfo.uid) as String
    }

    fun saveLastTopicManagedCacheCache(value: String) {
        setLastTopicManagedCache(value)
    }

}
