/*
 * Backs the profile header layout. bind() copies a UserInfoData into the observable fields that
 * the layout reads, and the click handlers use that same data to open the follow, fans, topic and
 * chat screens. Following and unfollowing go through clickWatchCount, which sends the change to
 * the server. On success it writes the new status and fan count back into both userInfoData and
 * the fields, then updates BoutiqueManager, posts an AttentionEvent and calls the overridable
 * onClickedAttention hook. Every handler does nothing while userInfoData is null, so bind() should
 * run after the data is set or replaced.
 */
package com.quanora.centre.activity.user.model

import android.databinding.ObservableBoolean
import android.databinding.ObservableField
import android.text.TextUtils
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.quanora.centre.activity.topics.FollowTopicsActivity
import com.quanora.centre.activity.users.FansActivity
import com.quanora.centre.activity.users.FollowActivity
import com.quanora.common.base.safe.SafeActivity
import com.quanora.common.listener.ConfirmListener
import com.quanora.common.extend.ItemBindingBuilder
import com.quanora.common.util.ImageUrlHelper
import com.quanora.common.model.ObservableModel
import com.quanora.home.event.AttentionEvent
import com.quanora.home.fragment.boutique.manager.BoutiqueManager
import com.quanora.home.service.HomeItemService
import com.quanora.user.common.WatchResult
import com.quanora.user.dialog.ConfirmDialog3
import com.quanora.user.info.ProfessionHelper
import com.quanora.user.info.UserInfo
import com.quanora.user.info.UserInfoData
import com.quanora.user.network.JsonCallback
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import retrofit2.Call

/**
 *
 * Description : 个人中心头像
 *
 */
open class UserHeadModel(val activity: SafeActivity, var userInfoData: UserInfoData?)
    : ObservableModel() {

    /**
     * vip:是否是vip用户
     */
    val vip: ObservableBoolean = ObservableBoolean()

    /**
     * face:头像
     */
    val face: ObservableField<String> = ObservableField("")

    /**
     * name:昵称
     */
    val name: ObservableField<String> = ObservableField()

    /**
     * watchCount:关注数量
     */
    val watchCount: ObservableField<String> = ObservableField("0")

    /**
     * fanCount:粉丝数量
     */
    val fanCount: ObservableField<String> = ObservableField("0")

    /**
     * topicCount:话题数量
     */
    val topicCount: ObservableField<String> = ObservableField("0")

    /**
     * content:个人介绍
     */
    val content: ObservableField<String> = ObservableField("")

    /**
     * job:公司+职业
     */
    val job: ObservableField<String> = ObservableField("")

    /**
     * brief:简介
     */
    val brief: ObservableField<String> = ObservableField(
            if (UserInfo.uid == userInfoData?.appUser?.userId) {
                "我很懒,不想写简介"
            } else {
                "TA真的很懒,简介都没写"
            })

    /**
     * attention:进个人中心时关注状态
     */
    val attention: ObservableField<Int> = ObservableField(1)
    /**
     * sex:进个人中心时性别
     */
    val sex: ObservableField<Int> = ObservableField(0)

    /**
     * isAuthor:是否是作者
     */
    val isAuthor: ObservableField<Boolean> = ObservableField(true)

    /**
     * Does nothing when userInfoData is null. Call it again after replacing userInfoData, because
     * the field initialisers above ran only once, with the constructor's value.
     */
    fun bind() {
        userInfoData?.let {
            vip.set(it.userGroupType == 3)
            face.set(ImageUrlHelper.originalUrl(it.appUser?.avatar))
            name.set(it.appUser?.nickname)

            watchCount.set(it.followingCount.toString())
            fanCount.set(it.followedCount.toString())
            topicCount.set(it.attendTopicCount.toString())

            // For group type 3 the content comes from the authentication message, and otherwise
            // from the user's own profile, so a type-3 user with no authentication record gets
            // null content.
            if (it.userGroupType == 3) {
                content.set(it.authenticationRelationDto?.message)
            } else {
                content.set(it.appUser?.profile)
            }

            // Recomputed here because the initialiser evaluated it against the constructor's
            // userInfoData, which may since have been replaced.
            brief.set(
                    if (UserInfo.uid == it.appUser?.userId) {
                        "我很懒,不想写简介"
                    } else {
                        "TA真的很懒,简介都没写"
                    })

            attention.set(it.watchStatus)
            sex.set(it.sex)
            // True only when the shown user is the logged-in user.
            isAuthor.set(UserInfo.uid == it.appUser?.userId)
            // Builds job as the company followed by at most one label. For example, company "C"
            // with profession 1 and a non-empty professionInfos gives "C" plus the first
            // profession's name, while an empty company and an empty list leave it blank.
            var text = ""
            if (!TextUtils.isEmpty(it.appUser?.company)) {
                text += it.appUser?.company
            }
            if (it.appUser?.profession == 2) {
                text += "玩家"
            } else {
                val professionVos = it.appUser?.professionInfos
                // A null list counts as size 0, so the !! below only runs on a non-empty list.
                if (professionVos?.size ?: 0 > 0) {
                    text += ProfessionHelper.getProfessionName(professionVos!![0])
                }
            }
            job.set(text)
        }
    }


    /**
     * Each count handler opens its list for userInfoData.id and does nothing if no data is set.
     */
    fun onWatchCountClick(v: View) {
        userInfoData?.run {
            FollowActivity.navigate(id, 6)
        }

    }
    fun onFansCountClick(v: View) {
        userInfoData?.run {
            FansActivity.navigate(id, 7)
        }
    }
    fun onTopicCountClick(v: View) {
        userInfoData?.run {
            FollowTopicsActivity.launch(id)
        }
    }
    /**
     * Status 1 sends the request at once, status 2 or 3 asks for confirmation first, and any other
     * status is ignored.
     */
    fun onWatchClick(v: View) {
        userInfoData?.run {
            when (watchStatus) {
            //未关注
                1 -> {
                    clickWatchCount()
                }
            //已关注
                2, 3 -> {
                    ConfirmDialog3(activity, "是否取消关注", "确定", "取消", object : ConfirmListener {
                        override fun onSure() {
                            clickWatchCount()
                        }

                        override fun onCancel() {

                        }
                    }).show()
                }
            }

        }

    }
    /**
     * Opens the chat route with the shown user's id, group type, nickname and avatar as extras.
     */
    fun onChatClick(v: View) {
        userInfoData?.run {
            ARouter.getInstance().build("/message/chatRouter")
                    .withInt("chaterType", 0)
                    .withLong("userId", id)
                    .withInt("userGroupType", userGroupType)
                    .withString("userNickname", appUser.nickname)
                    .withString("userAvatar", appUser.avatar).navigation()
        }
    }

    private fun clickWatchCount() {
        userInfoData?.let {
            // optType is 1 when the current status is 1 and 2 otherwise. The same value later
            // decides the BoutiqueManager flag and the event payload.
            val type: Int = if (it.watchStatus == 1) 1 else 2
            val map = mapOf("userId" to it.appUser.userId, "optType" to type)
            HomeItemService.create().setAttentionUserV2(ItemBindingBuilder.toRequestBody(map)).enqueue(
                    object : JsonCallback<WatchResult>(WatchResult::class.java) {
                        // Failures are dropped, leaving the status, fan count and button
                        // unchanged.
                        override fun onFailure(cancelled: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {

                        }

                        override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, result: WatchResult?) {
                            // A null result is stored as status 0.
                            userInfoData!!.watchStatus = result?.watchStatus ?: 0
                            attention.set(result?.watchStatus ?: 0)
                            // The returned status drives the fan count: 1 lowers it and any other
                            // value raises it. For example, 10 fans and a returned status of 2
                            // gives 11.
                            if (result?.watchStatus == 1) {
                                userInfoData!!.followedCount--
                            } else {
                                userInfoData!!.followedCount++
                            }
                            fanCount.set(userInfoData!!.followedCount.toString())

                            BoutiqueManager.updateAttention(userInfoData!!.id.toString(),
                                    if (type == 1) {
                                        true
                                    } else {
                                        false
                                    })
                            val type1 = type == 1
                            EventBus.getDefault().post(AttentionEvent(
                                    userInfoData!!.id, type1))
                            // Runs last, after the status, the count, BoutiqueManager and the
                            // event have all been updated.
                            onClickedAttention()
                        }
                    })
        }
    }

    /**
     * Empty hook for subclasses, called only after a successful follow or unfollow.
     */
    open fun onClickedAttention() {

    }




}
