/*
 * Holds one topic's name, id, url, image, counts and follow state as a mutable value object in
 * which every field has a default.
 */
package com.quanora.find.entity

import com.quanora.common.entity.EntityInterface

/**
 * Because every parameter has a default, the JVM also gets a no-argument constructor.
 */
data class PrimaryTopic (var attendCount: Int = 0               // 参与人数
                        ,var imageUrl: String = ""            // 话题图片
                        ,var isWatch: Boolean = false          // 是否关注
                        ,var primary: Int = 0              // 是否主要话题
                        ,var readCount: Int = 0            // 阅读量
                        ,var topic: String = ""             // 话题名称
                        ,var topicId: String = ""           // 话题id
                        ,var url: String = "") : EntityInterface{

}
