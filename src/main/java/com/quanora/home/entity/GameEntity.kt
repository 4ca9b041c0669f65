/*
 * Game record with no defaults, so every field must be passed; totalPlayer, gameInfo and
 * createTime can change later.
 */
package com.quanora.home.entity

import com.quanora.common.entity.EntityInterface

data class GameEntity(
        val gameId: Long,
        val gameName: String,
        val image: String,
        val status: Int,
        var totalPlayer: Int,
        var gameInfo: String,
        val url: String,
        var createTime: Long
) : EntityInterface
