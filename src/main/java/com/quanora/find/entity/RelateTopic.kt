/*
 * Carries the same eight topic fields as PrimaryTopic, with identical types and defaults, as a
 * separate mutable value type.
 */
package com.quanora.find.entity

import com.quanora.common.entity.EntityInterface

/**
 * Data-class equality compares all eight properties, so two instances with matching values are
 * equal.
 */
data class RelateTopic (var attendCount: Int = 0               // 参与人数
                      ,var imageUrl: String = ""              // 话题图片
                      ,var isWatch: Boolean = false            // 是否关注
                      ,var primary: Int = 0                // 是否主要话题
                      ,var readCount: Int = 0              // 阅读量
                      ,var topic: String = ""               // 话题名称
                      ,var topicId: String = ""             // 话题id
                      ,var url: String = "") : EntityInterface{

}
