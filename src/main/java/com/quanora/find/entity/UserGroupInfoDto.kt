/*
 * Mutable id-and-name pair for a user group, usable wherever EntityInterface is expected.
 */
package com.quanora.find.entity

import com.quanora.common.entity.EntityInterface

data class UserGroupInfoDto (
        var groupId: Int = 0,
        var groupName: String = ""
    ): EntityInterface
