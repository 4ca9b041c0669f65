/*
 * Page of GameEntity items; list is required, and the mutable page starts at 1.
 */
package com.quanora.home.entity

import com.quanora.common.entity.EntityInterface

data class GameResult(
        val totalPage: Int = 0,
        val pageSize: Int = 10,
        var page: Int = 1,
        val list: List<GameEntity>
) : EntityInterface
