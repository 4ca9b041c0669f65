/*
 * Tracks upload progress as a map-backed record: an offset in data, a failure count kept as a
 * string, and the last upload time.
 */
package com.quanora.common.logreport.entity.db

import com.quanora.common.entity.EntityInterface

class UploadCacheEntity(val map: MutableMap<String, Any?>) : EntityInterface {
    val _id: Long by map
    //    偏移量
    var data:Long by map
    //    上传的失败次数
    var fail_count:String by map
    //    上次上传日志时间
    var last_time:Long by map
    /**
     * Sets only last_time, in epoch milliseconds; data and fail_count must be set before they are
     * read.
     */
    constructor():this(HashMap<String,Any?>()){
        last_time=System.currentTimeMillis();
    }
    constructor(data: Long, fail_count: String, last_time: Long) : this(HashMap<String,Any?>()) {
        this.data = data
        this.fail_count = fail_count
        this.last_time = last_time
    }
}
