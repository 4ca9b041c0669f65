/*
 * Pairs a page's log name with its start time, defaulting to empty and zero.
 */
package com.quanora.common.logreport.entity

import com.quanora.common.entity.EntityInterface

data class TimeLogEntityEntity(
        var pageLogName: String = "",
        var pageStartTime: Long = 0
) : EntityInterface
