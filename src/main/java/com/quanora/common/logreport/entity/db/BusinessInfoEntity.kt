/*
 * Holds one business log record in a mutable map keyed by property name, so each property reads
 * and writes the map entry of the same name. The primary constructor wraps an existing map, and
 * the two secondary constructors build a fresh HashMap and fill it. Reading a property whose key
 * was never put throws NoSuchElementException.
 */
package com.quanora.common.logreport.entity.db

import com.quanora.common.entity.EntityInterface
import com.quanora.common.util.TimeSync

class BusinessInfoEntity(val map: MutableMap<String, Any?>) : EntityInterface {
    /**
     * Read-only and set by no constructor here, so it can be read only when the map given to the
     * primary constructor already has an "_id" entry.
     */
    val _id: Long by map
    //    广播数量(消息、好友等)
    var c:String by map
    //    功能id,具体业务模块，写模块名称
    var fc:String by map
    //    功能子id，显示UI模块，写activity名称
    var sc:String by map
    //    扩展参数
    var extc:String by map
    //    具体时间
    var time:Long by map
    //    操作系统语言
    var lang:String by map
    //    手机所属时区
    var tz:String by map
    //    手机操作系统版本
    var osver:String by map
    //    手机操作系统api level
    var apil:Int by map
    //    app版本
    var appv:String by map
    //    运营商信息
    var carrier:String by map
    //    网络环境，0：无网络； 1:wifi环境 ； 2:手机网络，默认0
    var net:Int by map
    //    Wifi ssid和mac地址，采用key=value形式, 例如，ssid=nnnn&mac=aaaa,若不可获得该值，请舍去该字段
    var wifi: String by map
    //    手机本地信息
    var cip:String by map
    var ip: String by map
    //    用户id
    var uid:String by map
    //    系统自动化操作
    var action:String by map
    var page:String by map
    var cat:String by map
    var param:String by map
    //    唯一标识本条xlog的字符串
    var what:String by map
    //    用户id
    var who:String by map
    //    具体时间
    var when_time:Long by map
    /**
     * Puts every property except _id, so all of them can be read afterwards.
     */
    constructor(c: String, fc: String, sc: String, extc: String, time: Long, lang: String, tz: String, osver: String, apil: Int, appv: String, carrier: String, net: Int, wifi: String, cip: String, ip: String, uid: String, action: String, page: String, cat: String, param: String, what: String, who: String, when_time: Long) : this(HashMap<String, Any?>()) {
        this.c = c
        this.fc = fc
        this.sc = sc
        this.extc = extc
        this.time = time
        this.lang = lang
        this.tz = tz
        this.osver = osver
        this.apil = apil
        this.appv = appv
        this.carrier = carrier
        this.net = net
        this.wifi = wifi
        this.cip = cip
        this.ip = ip
        this.uid = uid
        this.action = action
        this.page = page
        this.cat = cat
        this.param = param
        this.what = what
        this.who = who
        this.when_time = when_time
    }

    /**
     * Fills only the text fields and the two times; lang, tz, osver, apil, carrier, net, wifi, ip,
     * param, what and who stay absent and must be set before they are read.
     */
    constructor():this(HashMap<String, Any?>()) {
        this.c = ""
        this.sc = ""
        this.extc = ""
        this.fc = ""
        this.appv = ""
        this.cip=""
        this.uid=""
        this.time= TimeSync.currentTime();
        // Copied from time so both fields hold the same TimeSync instant instead of two separate
        // readings.
        this.when_time=this.time;
        this.action=""
        this.page=""
        this.cat=""

    }
}
