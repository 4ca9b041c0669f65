/*
 * One platform name with its issue time, defaulting to empty and zero.
 */
package com.quanora.find.entity

import com.quanora.common.entity.EntityInterface

data class Platform(
        var issueTime: Long = 0,
        var platform: String = ""
) : EntityInterface
