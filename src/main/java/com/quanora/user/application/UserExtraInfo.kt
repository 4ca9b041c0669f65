/*
 * Holds one string, delegated to PrefValue with an empty default, that only
 * saveLastDraftCacheUsers can change.
 */
package com.quanora.user.application

import com.quanora.common.entity.EntityInterface
import com.quanora.common.util.PrefValue

object UserExtraInfo : EntityInterface {

    var lastDraftCacheUsers:String by PrefValue("")
        private set

    fun saveLastDraftCacheUsers(users:String){
        lastDraftCacheUsers = users
    }
}
