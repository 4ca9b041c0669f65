/*
 * Holds one page of TopicRankingEntity items plus paging counters.
 */
package com.quanora.find.topic.entity

import com.quanora.common.entity.EntityInterface

/**
 * The list must be passed, and only page is reassignable.
 */
data class TopicListResult(val totalPage: Int = 0,
                           val pageSize: Int = 10,
                           var page: Int = 1,
                           val list: List<TopicRankingEntity>) : EntityInterface
