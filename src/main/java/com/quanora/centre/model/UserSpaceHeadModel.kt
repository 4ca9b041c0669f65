/*
 * Backs the header of a user space screen: it loads a user's profile through CentreService and
 * publishes it into observable fields for data binding. getUserData runs the request
 * asynchronously and fills the fields through setData. It then remembers the response in
 * curUserData, stops the refresh layout's refresh and load-more states, and hands the result to
 * the caller. setUserBaseInfo lets the owner overwrite avatar, nickname and sex directly.
 * onClickedAttention is an open, empty hook for subclasses, and the click handlers have empty
 * bodies.
 */
package com.quanora.centre.model

import android.databinding.ObservableBoolean
import android.databinding.ObservableField
import android.text.TextUtils
import android.view.View

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.quanora.centre.R
import com.quanora.centre.service.CentreService
import com.quanora.common.base.safe.SafeActivity
import com.quanora.common.model.ObservableModel
import com.quanora.user.info.ProfessionHelper
import com.quanora.user.info.UserInfo
import com.quanora.user.info.UserInfoData
import com.quanora.user.network.JsonCallback

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Call

/**
 * @FileName:
 *          com.quanora.centre.model.UserSpaceHeadModel.kt
 *  * 个人空间Model
 */
open class UserSpaceHeadModel(val activity: SafeActivity) : ObservableModel() {

    //当前正在浏览的用户对象
    var curUserData: UserInfoData? = null

    /**
     * 是否是VIP会员
     */
    val vip = ObservableBoolean()
    val face = ObservableField<String>("")
    val name = ObservableField<String>()

    /**
     * 个人介绍
     */
    val content = ObservableField<String>("")
    /**
     * 个人职业
     */
    val job = ObservableField<String>("")
    val brief = ObservableField<String>("")
    /**
     * 是否关注
     */
    val attention = ObservableField<Int>(1)
    /**
     * Holds the raw sex code from the response, where UserModel keeps a Boolean instead.
     */
    val sex = ObservableField(0)
    val isAuthor = ObservableField<Boolean>(true)

    /**
     * Created on first access, so no service is built until a request is made.
     */
    val service: CentreService by lazy { CentreService.create() }

    /**
     * Open, empty hook; subclasses supply what happens when the follow control is tapped.
     */
    open fun onClickedAttention() {
    }

    /**
     * listen receives a one-element list holding the parsed data, which may be null. It is called
     * only on success, so a caller waiting on it gets nothing when the request fails.
     */
    fun getUserData(userId: String, listen: (List<Any?>) -> Unit) {
        service.getUserInfo(userId).enqueue(object : JsonCallback<UserInfoData>(UserInfoData::class.java) {
            override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, data: UserInfoData?) {
                // curUserData is updated only for non-null data, so a null response keeps the
                // previous user.
                data?.let {
                    setData(it)
                    curUserData = data
                }
                // The finish calls run on both success and failure, so the pull-to-refresh
                // indicator stops either way. The safe call skips them when the activity has no
                // view with id refresh_layout.
                activity.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh()
                activity.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishLoadMore()
                listen(listOf<Any?>(data))
            }

            override fun onFailure(fromCache: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {
                super.onFailure(fromCache, code, call, t)
                // 设置加载数据失败时
                activity.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh()
                activity.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishLoadMore()
            }
        })
    }

    /**
     * Unlike UserModel.setData, it also sets the avatar and stores sex as the raw code. content
     * changes only when the profile is non-empty, so it can keep text from an earlier user.
     */
    fun setData(data: UserInfoData?) {
        val user = data?.appUser
        face.set(user?.avatar)
        name.set(user?.nickname)
        if (!TextUtils.isEmpty(data?.appUser?.profile)) {
            content.set(data?.appUser?.profile)
        }

        if (UserInfo.uid == data?.appUser?.userId) {
            brief.set("我很懒,不想写简介")
        } else {
            brief.set("TA真的很懒,简介都没写")
        }

        attention.set(data?.watchStatus)
        sex.set(data?.sex)
        isAuthor.set(data?.appUser?.userId == UserInfo.uid)

        //设置职业
        var userProfession = ""
        // Follows the same rule as UserModel: the company name first, then either the fixed player
        // label for profession 2 or the name of the first professionInfos entry.
        if (!TextUtils.isEmpty(user?.company)) {
            userProfession += user?.company
        }
        if (user?.profession == 2) {
            userProfession += "玩家"
        } else {
            val professionCount = user?.professionInfos?.size ?: 0
            if (professionCount > 0) {
                userProfession += ProfessionHelper.getProfessionName(user?.professionInfos!![0])
            }
        }
        job.set(userProfession)
    }


    /**
     * Overwrites only avatar, nickname and sex, leaving the rest of the header and curUserData as
     * they are; a later setData replaces these values again.
     */
    fun setUserBaseInfo(avatar: String, nickName: String, sex: Int) {
        face.set(avatar)
        name.set(nickName)
        this.sex.set(sex)
    }

    /**
     * 点击监听
     */
    fun onWatchCountClick(v: View) {
    }

    fun onFansCountClick(v: View) {
    }

    fun onTopicCountClick(v: View) {
    }

    fun onWatchClick(v: View) {
    }
}
