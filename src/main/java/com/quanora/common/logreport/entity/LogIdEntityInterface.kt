/*
 * Contract for loggable items: log id, start time, flag and recommendation data.
 */
package com.quanora.common.logreport.entity

interface LogIdEntityInterface {

    val logId: String

    var startTime: Long

    var isLog: Boolean

    val recommendEntity: RecommendEntity

}
