/*
 * Holds one draft row as a mutable string-keyed map, with each typed property delegated to that
 * map so reads and writes go straight to its entries. Flags and times are Long values, and the
 * text, media, tag and topic fields are all kept as strings.
 */
package com.quanora.user.richtext.draft.manager

import com.quanora.common.entity.EntityInterface

/**
 * desc   : 草稿数据库实体类
 */
class DraftDBEntity(val map: MutableMap<String, Any?>) : EntityInterface {

    /**
     * 数据以map方式存储, 各属性均委托给map读写.
     *
     * [_id] 本地数据库ID
     *
     * [isShort] 是否是短内容
     *
     * [editTime] 最近一次编辑的时间
     *
     * [isCrashExit] 是否非正常退出编辑界面
     */
    var _id: Long? by map
    var isShort: Long? by map
    var editTime: Long? by map
    var isCrashExit: Long? by map

    /**
     * 以下属性均以字符串形式存储.
     */
    var title: String? by map
    var content: String? by map
    var video: String? by map
    var images: String? by map
    var cover: String? by map
    var tags: String? by map
    var topics: String? by map

    /**
     * Seeds every field except _id with 0L or an empty string; _id stays absent from the map until
     * it is set.
     */
    constructor() : this(HashMap<String, Any?>()) {
        isShort = 0L
        editTime = 0L
        isCrashExit = 0L
        title = ""
        content = ""
        video = ""
        tags = ""
        images = ""
        cover = ""
        topics = ""
    }

    /**
     * Builds a draft from supplied values; isCrashExit always starts at 0L here, and _id is again
     * left out of the map.
     */
    constructor(isShort: Long, editTime: Long, title: String, content: String, video: String, images: String,
                tags: String, topics: String, cover: String) : this(HashMap<String, Any?>()) {
        this.isShort = isShort
        this.editTime = editTime
        this.isCrashExit = 0L

        this.title = title
        this.content = content
        this.video = video

        this.tags = tags
        this.images = images
        this.cover = cover
        this.topics = topics
    }
}
