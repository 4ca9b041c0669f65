/*
 * Holds the signed-in user's session and profile in one singleton. Each property is delegated to
 * PrefValue with a default, and its setter is private, so only the methods here write it. The save
 * methods record the token, uid, login way and platform id. setUser, setAppUser and
 * setUserStatistic copy server data in, updateUser applies profile edits, and clearUserInfo resets
 * the stored values. hasLogin looks only at the token, and profession ids are kept as a JSON list
 * string that getProfession parses back.
 */
package com.quanora.user.info

import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.quanora.common.entity.EntityInterface
import com.quanora.common.util.GsonUtils
import com.quanora.common.util.Logger
import com.quanora.common.util.PrefValue

object UserInfo : EntityInterface{
    var token: String by PrefValue("")//用户token
        private set
    var uid: Long by PrefValue(0L)//用户ID
        private set
    var xfId: Long by PrefValue(0L)//平台账号
        private set
    var nickname: String by PrefValue("")//用户昵称
        private set
    var loginWay: String by PrefValue("")//上一次登录方式
        private set
    var autograph: String by PrefValue("")//用户个性签名
        private set
    var level: String by PrefValue("")//用户等级
        private set
    var company: String by PrefValue("")//公司
        private set
    var avatar: String by PrefValue("")//头像
        private set
    var sex: Int by PrefValue(0)
        private set
    var profession: Int by PrefValue(0)//用户职业
        private set
    /**
     * JSON text of a List<Int>, written by setAppUser and updateUser and read back through
     * getProfession.
     */
    var professionInfos: String by PrefValue("")
        private set
    var profile: String by PrefValue("")//用户自我描述/个人简介
        private set
    var gmtCreate: Long by PrefValue(0L)//用户创建时间
        private set
    var username: String by PrefValue("")//登录名
        private set
    var gmtModified: String by PrefValue("")
        private set
    var mark: String by PrefValue("")
        private set
    var name: String by PrefValue("")
        private set
    var userGroupType: Int by PrefValue(0)
        private set
    var message: String by PrefValue("")
        private set

    /**
     * Counters copied from a UserStatisticDto by setUserStatistic. newFollowedCount is the only
     * one worked out here rather than copied.
     */
    var attendTopicCount by PrefValue(0)
        private set
    var collectedCount by PrefValue(0)
        private set
    var commentCount by PrefValue(0)
        private set
    var commentedCount by PrefValue(0)
        private set
    var followedCount by PrefValue(0)
        private set
    var newFollowedCount by PrefValue(0)
        private set
    var followingCount by PrefValue(0)
        private set
    var forwardedCount by PrefValue(0)
        private set
    var likedCount by PrefValue(0)
        private set
    var sendContentCount by PrefValue(0)
        private set
    var gameCount by PrefValue(0)
        private set

    /**
     * Private flag, written only through saveCreatedUserInfo, read through hasCreatedUserInfo and
     * reset to false by clearUserInfo.
     */
    private var createdUserInfo by PrefValue(false)
    /**
     * 获取职业信息
     */
    fun getProfession(professionInfo: String): List<Int> {
        if (!TextUtils.isEmpty(professionInfo)) {
            // A TypeToken keeps the List<Int> element type, so Gson can build the list.
            val type = object : TypeToken<List<Int>>() {}.type
            val infos = GsonUtils.fromJson<List<Int>>(professionInfo, type)!!
            // An empty list is returned but not stored, so the previous professionInfos stays. For
            // example, "[3,5]" gives [3,5] and is stored again as Gson's serialisation of that
            // list.
            if (infos.isNotEmpty()) {
                this.professionInfos = GsonUtils.toJson(infos)
            }
            return infos
        } else {
            return emptyList()
        }
    }

    /**
     * Overwrites the seven editable profile fields as given. professionInfos is stored without
     * parsing, so callers should pass the same JSON list form that getProfession reads.
     */
    fun updateUser(avatar: String, nickname: String, profession: Int, professionInfos: String, sex: Int, company: String, profile: String) {
        this.avatar = avatar
        this.nickname = nickname
        this.profession = profession
        this.professionInfos = professionInfos
        this.sex = sex
        this.company = company
        this.profile = profile
    }


    fun setUser(data: UserInfoData){
        // setAppUser runs first, so the assignments below win where both write the same field: sex
        // ends up as data.sex, not appUser.sex.
        setAppUser(data.appUser)
        username = data.username
        userGroupType = data.userGroupType
        // message and mark are both filled from authenticationRelationDto.message.
        message = data.authenticationRelationDto.message
        mark = data.authenticationRelationDto.message
        name = data.authenticationRelationDto.name
        sex = data.sex

    }

    fun setAppUser(appUser: AppUser) {
        uid = appUser.userId
        nickname = appUser.nickname
        sex = appUser.sex
        autograph = appUser.autograph
        avatar = appUser.avatar
        company = appUser.company
        level = appUser.level
        profession = appUser.profession
        // Serialises the list so the stored string has the form that getProfession parses.
        professionInfos = GsonUtils.toJson(appUser.professionInfos)
        profile = appUser.profile
        gmtCreate = appUser.gmtCreate
    }

    fun setUserStatistic(statistic: UserStatisticDto) {
        attendTopicCount = statistic.attendTopicCount
        collectedCount = statistic.collectedCount
        commentCount = statistic.commentCount
        commentedCount = statistic.commentedCount
        // Runs before followedCount is overwritten, because the difference needs the old value.
        // For example, an old count of 10 and a new count of 13 give newFollowedCount 3. When the
        // old count is 0 or the count does not rise, newFollowedCount keeps its previous value.
        if (this.followedCount > 0 && statistic.followedCount - this.followedCount > 0) {
            this.newFollowedCount   = statistic.followedCount - this.followedCount
            Logger.log("demo", "UserInfo setUser" + this.newFollowedCount)
        }
        this.followedCount = statistic.followedCount
        this.followingCount = statistic.followingCount
        this.forwardedCount = statistic.forwardedCount
        this.likedCount = statistic.likedCount
        this.sendContentCount = statistic.sendContentCount
        this.gameCount = statistic.gameCount
    }


    fun setUser(username: String) {
        this.username = username
    }

    /**
     * Resets fields to their PrefValue defaults, so hasLogin and hasCreatedUserInfo both return
     * false afterwards.
     */
    fun clearUserInfo() {
        token = ""//用户token
        uid = 0L//用户ID
        loginWay = ""//上一次登录方式
        autograph = ""//用户个性签名
        level = ""//用户等级
        company = ""
        avatar = ""//头像
        nickname = ""//用户昵称
        sex = 0
        profession = 0//用户职业
        professionInfos = ""
        profile = ""//用户自我描述/个人简介
        gmtCreate = 0L//用户创建时间
        gmtModified = ""
        mark = ""
        name = ""
        userGroupType = 0
        message = ""
        attendTopicCount = 0
        collectedCount = 0
        commentCount = 0
        commentedCount = 0
        newFollowedCount = 0
        followedCount = 0
        followingCount = 0
        forwardedCount = 0
        likedCount = 0
        sendContentCount = 0
        gameCount = 0
        createdUserInfo = false
    }

    fun saveToken(token: String) {
        this.token = token
    }

    fun saveLoginWay(loginWay: String) {
        this.loginWay = loginWay
    }

    fun saveUid(uid: Long) {
        this.uid = uid
    }

    fun saveXfId(xfId: Long) {
        this.xfId = xfId
    }

    /**
     * Login state is judged only by whether a token is stored. saveToken sets it and clearUserInfo
     * empties it.
     */
    fun hasLogin() = !TextUtils.isEmpty(token)

    fun saveCreatedUserInfo(createdUserInfo: Boolean) {
        this.createdUserInfo = createdUserInfo
    }

    fun hasCreatedUserInfo() = createdUserInfo
}
