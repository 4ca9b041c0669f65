/*
 * Holds app-wide and per-user settings as properties of one singleton, most delegated to PrefValue
 * with a default value. Each delegated property is read-only outside the object and is written
 * only through its matching save or set method. The uid-scoped properties build their key from
 * UserInfo.uid on every access, so they follow whichever user is current. The dictionary lookups
 * parse the stored dictionaryData JSON into Dictionary records on each call, then match entries
 * first by code and then by value.
 */
package com.quanora.user.info

import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.quanora.common.entity.EntityInterface
import com.quanora.common.util.GsonUtils
import com.quanora.common.util.PrefValue
import com.quanora.user.issue.Dictionary
import com.quanora.user.issue.DictionaryEntity

object ExtraInfo : EntityInterface {

    var publicKeyString by PrefValue("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA2TON2Tdfq+VOTrE8Dg4SECaB/JxDUTRkGnTWkB8xLz/+9rwFl265c+Kpw+K6blEmiHXXWgV1BzuNiCIhDHYG8Mr3a/A9onx4xRDujtDyBK1YssErHsybDPpJGH5+IVc0Luo82Wx43RuLQyiYLt3inTbMaZBak9vnwx/ZbsVT8p9/igDFFV1HvxW83NJdt1fYf54g42ePFOVzsKlnJUbIDv6wPsmtMI+DzcGQNAQSv7V5zGZgsNsE4gIWoyPI0ML+8jCFDkudMLEHpscHfdYADKOha3NhDhHe4qDvL2a3vX9p0vLhw2y9WlS9YDYdsQU0+JAjq0QqLs8FHil3DBQT0QIDAQAB")
        private set

    /**
     * Save invite mode of the user
     */
    var issuedInviteMode by PrefValue(0)
        private set

    fun saveInviteMode(inviteMode: Int) {
        issuedInviteMode = inviteMode
    }

    /**
     * Save test invite mode of the user
     */
    var testInviteMode by PrefValue(0)
        private set

    fun saveTestInviteMode(inviteMode: Int){
        testInviteMode = inviteMode
    }

    /**
     * Save first login
     */
    var isFirstLogin by PrefValue(true)
        private set

    fun setIsFirstLogin(isFirstLogin: Boolean) {
        this.isFirstLogin = isFirstLogin
    }

    /**
     * Unlike most properties here, this one and the next pass an explicit key and keep a public
     * setter.
     */
    var isFirstWelcomeCurVersion: Boolean by PrefValue(true, "isFirstWelcomeCurVersion_100")

    var neverAskPermissionAgain: Boolean by PrefValue(false, "never_ask_permission_again")

    var isFirstWelcome by PrefValue(true)
        private set

    fun setIsFirstWelcome(isFirstWelcome: Boolean) {
        this.isFirstWelcome = isFirstWelcome
    }

    /**
     * Is first show invite dialog or not, stored per user
     */
    var isFirstShowInviteDialog: Boolean = false
        get() = PrefValue(true).get("isFirstShowInviteDialog${UserInfo.uid}")
        /**
         * The getter never reads the backing field and always goes to the key built from the
         * current uid, so for uid "42" both reads and writes use "isFirstShowInviteDialog42"; the
         * value stored in field is never read back.
         */
        private set(isFirstShowInviteDialog) {
            field = isFirstShowInviteDialog
            PrefValue(true).put("isFirstShowInviteDialog${UserInfo.uid}", isFirstShowInviteDialog)
        }

    fun setIsFirstShowInviteDialog(isFirstShowInviteDialog: Boolean) {
        this.isFirstShowInviteDialog = isFirstShowInviteDialog
    }

    /**
     * This is a plain property, not delegated, so its value lives only in memory and starts as an
     * empty string again with each new process.
     */
    var thirdPartyWaitingRouter:String = ""


    var lastestDownloadId by PrefValue(0L)
        private set


    fun saveLastestDownloadId(lastestDownloadId: Long) {
        this.lastestDownloadId = lastestDownloadId
    }

    var isShowProperty: Int = 0
        get() = PrefValue(0).get("isShowProperty${UserInfo.uid}")
        /**
         * This follows the same per-user pattern as the invite dialog flag, with the key
         * "isShowProperty" plus uid and a default of 0.
         */
        private set(isShowProperty) {
            field = isShowProperty
            PrefValue(0).put("isShowProperty${UserInfo.uid}", isShowProperty)
        }

    fun setProperty(isShowProperty: Int) {
        this.isShowProperty = isShowProperty
    }

    /**
     * Save third way login
     */
    var openThirdLoginWay by PrefValue("")
        private set

    fun saveOpenThirdLoginWay(loginWays: String) {
        this.openThirdLoginWay = loginWays
    }

    /**
     * Save third way share
     */
    var thirdShareOn by PrefValue(2)
        private set

    fun saveThirdShareOn(shareOn: Int) {
        this.thirdShareOn = shareOn
    }


    /**
     * 存储当前话题被管理员身份操作ID
     */
    var topicMasterId by PrefValue("5aa9281b27b1db41c912ec06")
        private set

    fun setTopicId(id: String) {
        this.topicMasterId = id
    }


    /**
     * 获取更新版本信息
     */
    var minVersion by PrefValue("")
        private set

    fun setVersion(version: String) {
        this.minVersion = version
    }

    /**
     * 获取Vip web 页
     */
    var vipurl by PrefValue("http://m.appsite.example/user/verify")
        private set

    fun setVipUrl(url: String) {
        this.vipurl = url
    }


    /**
     * 获取精华页
     */
    var essence by PrefValue("http://m.appsite.example/user/cream")
        private set

    fun setEssenceurl(url: String) {
        this.essence = url
    }


    var isAppStartYour by PrefValue(false)
        private set

    fun setIsAppStartYour(boolean: Boolean) {
        this.isAppStartYour = boolean
    }

    /**
     * 是否有游戏的tab
     */
    var isHasGameTab by PrefValue(false)
        private set

    fun setIsHasGameTab(isHasGameTab: Boolean) {
        this.isHasGameTab = isHasGameTab
    }

    /**
     * 游戏tab序列
     */
    var mGameTabSort by PrefValue("0,1,2,3")
        private set

    fun setGameTabSort(sort: String) {
        this.mGameTabSort = sort
    }


    /**
     * 开通选择提醒
     */
    var isOpenDay by PrefValue(0L)
        private set

    fun setIsOpen(isOpenDay: Long) {
        this.isOpenDay = isOpenDay
    }

    /**
     * 忽略版本号管理
     */
    var ignoreVersions by PrefValue("")
        private set

    fun setIgnoreVersionList(version: String){
        this.ignoreVersions = version
    }


    var dictionaryData by PrefValue("")
        private set

    fun setDictionary(data:String){
        this.dictionaryData = data
    }

    /**
     *  根据code获取相对应的数据
     */
    fun getDictionyByIdList(id: String ,cust:ArrayList<String>?): List<Pair<String, String>> {
        val dictionaryList: ArrayList<Pair<String, String>> = arrayListOf()
        val json = dictionaryData
        // With no stored JSON or a null cust, the parse is skipped and the empty list is returned.
        if (!TextUtils.isEmpty(json)&&cust!=null){
            // The JSON is parsed again on every call, and the !! throws if fromJson returns null
            // for non-empty data.
            val resultData = GsonUtils.fromJson<List<Dictionary>>(json, object : TypeToken<List<Dictionary>>() {}.type)!!
            for (item in resultData){
                if (item.code == id){
                    for (data in item.dictionaryValueList){
                        // Each match adds one pair, so a value listed twice in cust is added
                        // twice. Results follow dictionary order, not cust order: for cust
                        // ["b","a"] and entries with values a, c, b, the result is [(a, name of
                        // a), (b, name of b)].
                        for (list in cust){
                            if (list==data.value){
                                dictionaryList.add(Pair(data.value,data.name))
                            }
                        }
                    }
                }
            }
        }
        // Each pair holds the entry's value first and its name second.
        return dictionaryList
    }

    /**
     * 根据id 获取相对应的值
     */
    fun getDictionyById(id: String ,cust:String?): Pair<String, String>?{
        val json = dictionaryData
        if (!TextUtils.isEmpty(json)){
            // This parses the same way as the list lookup and can throw on null in the same way.
            val resultData = GsonUtils.fromJson<List<Dictionary>>(json, object : TypeToken<List<Dictionary>>() {}.type)!!
            for (item in resultData){
                if (item.code == id){
                    for (data in item.dictionaryValueList){
                        // The first match wins, and a null cust matches only an entry whose value
                        // is null.
                        if (cust==data.value){
                            return Pair(data.value,data.name)
                        }
                    }
                }
            }
        }
        // This is reached when no data is stored, no item has this code, or no value matches.
        return null
    }


}
