/*
 * View model for a feed item's header row. It turns a Data entity and the constructor flags into
 * data-binding observables once, at construction, so they are snapshots and do not track later
 * changes to data. Tapping follow sends a follow or unfollow request. On success it updates the
 * entity, the isAttention observable and BoutiqueManager, and subclasses can react through
 * onAttentioned. Tapping the notify area opens the topic page for the item's source topic.
 */
package com.quanora.home.content.model

import android.databinding.ObservableBoolean
import android.databinding.ObservableField
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.quanora.common.app.AppContextHolder
import com.quanora.common.extend.ItemBindingBuilder
import com.quanora.common.model.ObservableModel
import com.quanora.common.util.ImageUrlHelper
import com.quanora.home.R
import com.quanora.home.entity.Data
import com.quanora.home.fragment.boutique.manager.BoutiqueManager
import com.quanora.home.service.HomeItemService
import com.quanora.home.utils.TimeFormatter
import com.quanora.user.network.JsonCallback2
import com.quanora.user.richtext.parser.TopicTextFormatter

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Call

open class HeadModel(val data: Data,
                     val actionStr: String = "",
                     val isCanAttention: Boolean = false,
                     val isHideTime: Boolean = false,
                     val isShowCloseBtn: Boolean = true,
                     val notifyIconRes: Int = R.drawable.icon_home_form_topic) : ObservableModel() {

    val showCloseBt = ObservableBoolean(isShowCloseBtn)

    val hideTime = ObservableBoolean(isHideTime)

    val action = ObservableField(actionStr)

    val face = ObservableField<String>(ImageUrlHelper.originalUrl(data.author.avatar))

    /**
     * Formatted once at construction, so a relative time shown here does not advance while the
     * model lives.
     */
    val publish = ObservableField(TimeFormatter.formatTime(AppContextHolder.getContext(), data.publishTime))

    /**
     * The notify row is shown whenever the header type is anything other than 0.
     */
    val notifyInfo = ObservableBoolean(data.articleHeaderResp.type != 0)

    val notifyIcon = ObservableField<String>(data.articleHeaderResp.icon)

    val notifyContent = ObservableField<String>(data.articleHeaderResp.name)

    /**
     * Loaded from the notifyIconRes resource, which defaults to icon_home_form_topic.
     */
    val notifyIconDrawable = ObservableField<Drawable>(ContextCompat.getDrawable(AppContextHolder.getContext(), notifyIconRes))

    val isAttention = ObservableBoolean(data.isWatchAuthor)

    val canAttention = ObservableBoolean(isCanAttention)

    /**
     * Created on the first attention click and reused for later clicks.
     */
    val service by lazy { HomeItemService.create() }

    fun onClickAttention(v: View) {
        // optType is the requested new state, the inverse of the current one: if isAttention is
        // false, optType is true and is sent as 1 (follow); otherwise it is sent as 2.
        val optType = !isAttention.get()
        service.setAttentionUserV2(ItemBindingBuilder.toRequestBody(mapOf("userId" to data.author.userId, "optType" to if (optType) 1 else 2)))
                .enqueue(object : JsonCallback2<String>(String::class.java) {
                    override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, item: String?) {
                        //点击了关注
                        if (optType) {
                            // Called only when following, not when unfollowing.
                            onAttentioned()
                        }
                        // The entity is changed before BoutiqueManager.update, so the boutique
                        // data receives the new follow flag.
                        data.isWatchAuthor = optType
                        isAttention.set(optType)
                        //更新精品数据里的相关数据
                        BoutiqueManager.update(data)
                    }

                    // On failure nothing changes, so isAttention keeps its old value and the next
                    // tap sends the same request again.
                    override fun onFailure(isNetworkError: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {

                    }
                })
    }

    /**
     * Empty by default; subclasses override it to react after a successful follow.
     */
    open fun onAttentioned(){}

    fun onClickClose(v: View) {

    }

    fun onClickInfo(v: View) {

    }

    fun onClickNotify(v: View) {
        val info = data.fromTopic
        // The topic name is data.fromTopic passed through TopicTextFormatter.format with "#" as
        // both delimiters.
        ARouter.getInstance().build("/find/topicActivity").withString("topicName", TopicTextFormatter.format(info, "#", "#")).navigation()
    }

}
