/*
 * Holds the bindable state for a user's profile header and fills it from a UserInfoData response.
 * setData copies nickname, counts, profile text, follow status, sex and a composed job label into
 * observable fields, so bound views update when it runs. Click handlers for the counts and the
 * follow button forward to optional callbacks that the owner registers through the matching
 * setters. A click before registration does nothing.
 */
package com.quanora.centre.model

import android.databinding.ObservableBoolean
import android.databinding.ObservableField
import android.text.TextUtils
import android.view.View

import com.quanora.common.model.ObservableModel
import com.quanora.user.info.ProfessionHelper
import com.quanora.user.info.UserInfo
import com.quanora.user.info.UserInfoData

/**
 * @FileName:
 *          com.quanora.centre.model.UserModel.kt
 *  用户信息实体
 */
class UserModel : ObservableModel() {

    //个人空间信息
    val vip = ObservableBoolean(false)
    val face = ObservableField<String>("")
    val name = ObservableField<String>("")
    val watchCount = ObservableField<String>("")  //关注人数
    val fanCount = ObservableField<String>("")  //粉丝人数
    val topicCount = ObservableField<String>("") //帖子数
    val content = ObservableField<String>()  //用户简介
    val job = ObservableField<String>("")    //用户职业
    val brief = ObservableField<String>()   //简介提示语
    val attention = ObservableField<Int>(1)  //是否被关注
    val sex = ObservableBoolean(true)
    val isAuthor = ObservableField<Boolean>(false)

    /**
     * Most fields are rewritten on each call. With null data, the three count fields hold the text
     * "null", because toString on a null receiver returns that, and name and attention are set to
     * null.
     */
    fun setData(data: UserInfoData?) {
        val user = data?.appUser
        name.set(user?.nickname)
        watchCount.set(data?.followingCount.toString())
        fanCount.set(data?.followedCount.toString())
        topicCount.set(data?.attendTopicCount.toString())
        // content keeps its previous value when the profile is empty or null, so a later call for
        // a user without a profile leaves the earlier text in place.
        if (!TextUtils.isEmpty(data?.appUser?.profile)) {
            content.set(data?.appUser?.profile)
        }

        // The viewer's own uid picks the first-person placeholder, and any other user gets the
        // third-person one.
        if (UserInfo.uid == data?.appUser?.userId) {
            brief.set("我很懒,不想写简介")
        } else {
            brief.set("TA真的很懒,简介都没写")
        }

        attention.set(data?.watchStatus)
        // Only sex code 1 sets true; any other code or a missing value sets false.
        sex.set(data?.sex == 1)
        isAuthor.set(data?.appUser?.userId == UserInfo.uid)

        //设置职业
        var userProfession = ""
        // The job label is the company name followed by the profession part. For example, company
        // "ABC" with profession 2 gives "ABC" plus the fixed player label; with no company and no
        // profession entries it stays empty.
        if (!TextUtils.isEmpty(user?.company)) {
            userProfession += user?.company
        }
        if (user?.profession == 2) {
            userProfession += "玩家"
        } else {
            // For other profession codes only the first professionInfos entry is named; the size
            // check guards the non-null assertion on the next line.
            val professionCount = user?.professionInfos?.size ?: 0
            if (professionCount > 0) {
                userProfession += ProfessionHelper.getProfessionName(user?.professionInfos!![0])
            }
        }
        job.set(userProfession)
    }

    /**
     * 点击监听
     */
    private var watchCountListen: (() -> Unit)? = null
    private var fansCountListen: (() -> Unit)? = null
    private var topicCountListen: (() -> Unit)? = null
    private var watchListen: (() -> Unit)? = null

    /**
     * Bound from the layout; v is unused, and the call does nothing until setWatchCountListen has
     * been called.
     */
    fun onWatchCountClick(v: View) {
        watchCountListen?.invoke()
    }

    fun onFansCountClick(v: View) {
        fansCountListen?.invoke()
    }

    fun onTopicCountClick(v: View) {
        topicCountListen?.invoke()
    }

    fun onWatchClick(v: View) {
        watchListen?.invoke()
    }

    /**
     * Each setter replaces any earlier callback, so only the last one registered fires.
     */
    fun setWatchListen(listen: () -> Unit) {
        watchListen = listen
    }

    fun setWatchCountListen(listen: () -> Unit) {
        watchCountListen = listen
    }

    fun setFansCountListen(listen: () -> Unit) {
        fansCountListen = listen
    }

    fun setTopicCountListen(listen: () -> Unit) {
        topicCountListen = listen
    }
}
