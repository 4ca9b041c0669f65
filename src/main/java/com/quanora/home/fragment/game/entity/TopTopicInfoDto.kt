package com.quanora.home.fragment.game.entity

import com.quanora.common.entity.EntityInterface

/**
 * 话题排行
 */
data class TopTopicInfoDto(
        val announcement: String = "",   // 公告
        val attendCount: Int = 0,
        val brief: String = "",
        val hotLevel: Int = 0,          // 热门级别
        val imageUrl: String,
        val ranking: Int = 0,             // 排名
        val readCount: Int = 0,
        val topic: String = "",
        val topicId: String = "",
        val watchCount: Int = 0
) : EntityInterface
