package com.quanora.home.fragment.game.entity

import com.quanora.common.entity.EntityInterface

/**
 * 游戏排行榜实体
 */
data class GameChartsListEntity(
        val brief: String = "",
        val categoryId: Int = 0,
        val imageUrl: String = "",
        val name: String = "",
        val rankCount: Int = 0,
        val rankList: List<TopTopicInfoDto> = emptyList(),
        val topTopicRecordTypeId: String = "",
        val type: Int = 0
) : EntityInterface
