/*
 * A data-binding view model for a topic detail page that holds observable fields for topic stats,
 * introduction, game details and the topic master. setTopicInfo, setGameInfo and
 * setTopicMasterInfo each return this so they can be chained while filling the model. The click
 * handlers change these fields directly. Following the master updates masterWatchStatus before the
 * request is sent and restores it if the request fails.
 */
package com.quanora.find.activity.model

import android.databinding.ObservableBoolean
import android.databinding.ObservableField
import android.databinding.ObservableInt
import com.quanora.common.extend.ItemBindingBuilder
import com.quanora.common.model.ObservableModel
import com.quanora.find.service.TopicApiService
import com.quanora.home.activity.HomeDetailActivity
import com.quanora.user.network.JsonCallback2
import com.quanora.user.face.UserFaceModel
import com.quanora.user.info.ExtraInfo
import com.quanora.user.info.UserInfo
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call

class TopicDetailsModel constructor(var topic: String, var topicId: String) : ObservableModel(){

    /* 话题信息 */
    val topicImage = ObservableField<String>() //话题头图
    val isMainTopic = ObservableBoolean() //主话题
    var readNum = ObservableField<String>("")//阅读量
    var talkNum = ObservableField<String>("") //讨论量
    var watchNum = ObservableField<String>("") //关注量
    var gameNum = ObservableField<String>("")//所属游戏人数

    /* 话题介绍 */
    val baseClassify = ObservableField<String>() //话题分类标签
    val baseIntroduce = ObservableField<String>() //基础信息全局介绍

    /* 游戏信息 */
    val gamePlatform = ObservableField<String>() //游戏平台
    val gameCompany = ObservableField<String>() //游戏公司
    val gameType = ObservableField<String>() //游戏玩法
    val gameIntroduce = ObservableField<String>() //游戏简介

    /* 话题主理人 */
    val face = UserFaceModel()
    val masterWatchStatus = ObservableInt() //0:不展示 1:关注 2:已关注
    val masterIntroduce = ObservableField<String>() //主理人介绍
    val isShow = ObservableBoolean()

    val hasMoreBt = ObservableBoolean() //是否有介绍更多展开
    val topicListTitle = ObservableField<String>() //"主话题"||"子话题"

    fun setTopicInfo(
        image:String,isMainTopic:Boolean,classify: String,introduce: String
    ):TopicDetailsModel{
        topicImage.set(image)
        this.isMainTopic.set(isMainTopic)
        baseClassify.set(classify)
        baseIntroduce.set(introduce)
        // The list title depends only on the flag passed here, not on the stored field.
        if (isMainTopic){
            topicListTitle.set("主话题")
        }else{
            topicListTitle.set("子话题")
        }
        return this
    }

    fun setGameInfo(
        gamePlatform:String?,gameCompany:String?,gameType:String?,gameIntroduce:String?
    ):TopicDetailsModel{
        this.gamePlatform.set(gamePlatform)
        this.gameCompany.set(gameCompany)
        this.gameType.set(gameType)
        this.gameIntroduce.set(gameIntroduce)
        return this
    }

     fun setTopicMasterInfo(
        uid: String?,nickName:String?,avatar:String?,level:Int = 0,isWatched:Boolean):TopicDetailsModel{
        face.userId.set(uid)
        face.nickname.set(nickName)
        face.avatar.set(avatar)
        // The level argument is stored as the face's user group type.
        face.userGroupType.set(level)
        //0:不展示 1:关注 2:已关注
        if(isWatched){
            // This setter only ever yields 2 (followed) or 1 (not followed), never 0.
            masterWatchStatus.set(2)
        } else {
            masterWatchStatus.set(1)
        }
        // The follow control is shown when there is no uid or it differs from the signed-in user.
        // For example, uid "42" with UserInfo.uid 42 hides it. A non-numeric uid makes toLong
        // throw.
        isShow.set(uid == null || uid.toLong() != UserInfo.uid)
        return this
    }

    /*************************** Click Events ***************************/
    /**
     * 加关
     */
    fun onAttentionUserClick(){
        // The state flips before the request and is reverted if the request fails.
        // Any value other than 1, including 0, becomes 1.
        val previousStatus = masterWatchStatus.get()
        if(masterWatchStatus.get() == 1){
            masterWatchStatus.set(2)
        } else{
            masterWatchStatus.set(1)
        }
        // optType is derived from the status after the flip. Going from 1 to 2 sends 1, and going
        // from 2 to 1 sends 2.
        TopicApiService.create().setAttentionUser(
            ItemBindingBuilder.toRequestBody(
               mapOf(
                   "userId" to face.userId.get(),
                   "optType" to if(masterWatchStatus.get() != 1) 1 else 2
               )
            )
        ).enqueue(object :JsonCallback2<String>(String::class.java){
            override fun onFailure(flag: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {
                // Restores the value captured before the flip, so a starting 0 goes back to 0
                // instead of staying at 1.
                masterWatchStatus.set(previousStatus)
            }
            // On success the flipped status is left as it is.
            override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, body: String?) {
            }

        })
    }

    /**
     * 申请进入
     */
    fun onApplyClick(){
        // Navigates with ExtraInfo.topicMasterId, not with the uid stored in face.
        HomeDetailActivity.navigator.open(ExtraInfo.topicMasterId)
    }

    /**
     * 更多
     */
    fun onMoreClick(){
        // Clears the expand flag. Nothing in this class sets it back to true.
        hasMoreBt.set(false)
    }

}
