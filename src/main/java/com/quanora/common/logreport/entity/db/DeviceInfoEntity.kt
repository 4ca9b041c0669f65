/*
 * Holds device identity fields in a map keyed by property name, read and written through Kotlin
 * map delegation; isPerfect reports whether the identifying strings are filled in.
 */
package com.quanora.common.logreport.entity.db

import android.text.TextUtils
import com.quanora.common.entity.EntityInterface

class DeviceInfoEntity(val map: MutableMap<String, Any?>) : EntityInterface {
    /**
     * A plain field fixed at 1 and not stored in the map, so every instance reports the same id.
     */
    val _id: Int =1
    //    设备唯一id
    var did: String by map
    //    品牌
    var brand: String by map
    var model: String by map
    //    分辨率宽
    var width: Int by map
    //    分辨率长
    var height: Int by map
    var imei: String by map
    var mac: String by map
    //    厂商型号
    var factory: String by map
    //    是否越狱 0：未越狱 1：越狱
    var jbk: Int by map
    //    app内生成随机值
    var idfa: String by map
    //    唯一值
    var idfv: String by map

    /**
     * Leaves the map empty, so each property must be set before it is read.
     */
    constructor() : this(HashMap<String, Any?>())

    constructor(did: String, brand: String, model: String, width: Int, height: Int, imei: String, mac: String, factory: String, jbk: Int, idfa: String, idfv: String) : this(HashMap()) {
        this.did = did
        this.brand = brand
        this.model = model
        this.width = width
        this.height = height
        this.imei = imei
        this.mac = mac
        this.factory = factory
        this.jbk = jbk
        this.idfa = idfa
        this.idfv = idfv
    }

    /**
     * True only when did, brand, model, imei and mac are all non-empty; the other fields are not
     * checked, and an absent key throws instead of giving false.
     */
    fun isPerfect(): Boolean {
        return !TextUtils.isEmpty(did) && !TextUtils.isEmpty(brand) && !TextUtils.isEmpty(model) &&
                !TextUtils.isEmpty(imei) && !TextUtils.isEmpty(mac)
    }
}
