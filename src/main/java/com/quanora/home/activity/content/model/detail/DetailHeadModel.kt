/*
 * Backs the author header of a detail page with observable fields for data binding, each read
 * lazily from the DetailEntity author and publish time. A follow tap toggles the local attention
 * flag first. It then sends userId and optType to HomeItemService as a request body, and the reply
 * is not used.
 */
package com.quanora.home.activity.content.model.detail

import android.databinding.ObservableBoolean
import android.databinding.ObservableField
import android.view.View
import com.quanora.common.app.AppContextHolder
import com.quanora.common.extend.ItemBindingBuilder.toRequestBody
import com.quanora.common.model.ObservableModel
import com.quanora.common.util.ImageUrlHelper
import com.quanora.home.entity.DetailEntity
import com.quanora.home.service.HomeItemService
import com.quanora.home.utils.TimeFormatter
import com.quanora.user.info.UserInfo
import com.quanora.user.network.JsonCallback2
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call

class DetailHeadModel(val detail:DetailEntity):ObservableModel() {
    val vip:ObservableBoolean by lazy { ObservableBoolean(detail.author.userGroupType == 3) }// user group type 3 marks a vip author
    val face: ObservableField<String> by lazy { ObservableField(ImageUrlHelper.originalUrl(detail.author.avatar)) }
    val nickName: ObservableField<String> by lazy { ObservableField(detail.author.nickname) }
    /**
     * Formatted once, on first read, with the app context, so later reads keep the same text even
     * as time passes.
     */
    val pubTime: ObservableField<String> by lazy { ObservableField(TimeFormatter.formatTime(AppContextHolder.getContext(), detail.publishTime)) }
    val attention:ObservableBoolean by lazy { ObservableBoolean(detail.isWatchAuthor) }
    // the follow button is only open for the current user's own posts
    val attentionOpen:ObservableBoolean by lazy { ObservableBoolean(detail.author.userId == UserInfo.uid) }
    private val service:HomeItemService by lazy { HomeItemService.create() }

    fun onClickFollow(v: View){
        // Flipped before the request is built, so the new value picks optType: tapping while
        // attention is false sets it to true and sends 1.
        attention.set(!attention.get())
        // optType: 1 follows, 2 unfollows
        val map = mapOf("userId" to detail.author.userId, "optType" to  if (attention.get()) 1 else 2 )
        // The request is queued asynchronously and onSuccess is empty, so the attention flag stays
        // as toggled whatever the server replies.
        service.setAttentionUserV2(toRequestBody(map)).enqueue(object: JsonCallback2<String>(String::class.java){
            override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, result: String?) {
            }

        })
    }

    fun onClickInfo(v:View){

    }
}
