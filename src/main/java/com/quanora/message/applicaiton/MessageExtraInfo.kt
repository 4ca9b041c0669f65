/*
 * Holds two user strings in properties delegated to PrefValue with an empty default. Outside this
 * object they can only be changed through the save methods.
 */
package com.quanora.message.applicaiton

import com.quanora.common.entity.EntityInterface
import com.quanora.common.util.PrefValue

object MessageExtraInfo : EntityInterface {

    fun saveLastLettersCacheUsers(users: String) {
        lastLettersCacheUsers = users
    }

    fun saveLastChatsCacheUsers(users: String) {
        lastChatsCacheUsers = users
    }

    var lastLettersCacheUsers: String by PrefValue<String>("")
        private set

    var lastChatsCacheUsers: String by PrefValue<String>("")
        private set

}
