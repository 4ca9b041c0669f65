/*
 * Backs the bindable header of a list item. It turns a Data record into observable fields for the
 * avatar, time, action text, notification row and follow state, and it handles taps on follow,
 * close and notification. The follow tap updates the UI and data first, then calls the service,
 * and reverts both if the request fails. Subclasses supply onClickClose() and onAttentioned(), and
 * they may use epoxyModel to find their own row in an adapter; attachEpoxyModel sets it and
 * detachEpoxyMode clears it.
 */
package com.quanora.home.activity.content.model.list

import android.databinding.ObservableBoolean
import android.databinding.ObservableField
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.util.Log
import android.view.View
import android.widget.ImageView
import com.airbnb.epoxy.EpoxyModel
import com.alibaba.android.arouter.launcher.ARouter
import com.quanora.common.app.AppContextHolder
import com.quanora.common.extend.ItemBindingBuilder
import com.quanora.common.extend.tint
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

/**
 *@FileName com.quanora.home.activity.content.model.list.ListHeadModel
 */

/**
 * [data] 数据源
 * [actionStr] action文字
 * [isCanAttention] 是否可以关注
 * [isHideTime] 是否隐藏时间
 * [isShowCloseBtn] 是否显示关闭按钮
 * [notifyIconRes] 显示图标
 */
abstract class ListHeadModel(val data: Data,
                             val actionStr: String = "",
                             val isCanAttention: Boolean = false,
                             val isHideTime: Boolean = false,
                             val isShowCloseBtn:Boolean = true,
                             val notifyIconRes: Int = R.drawable.icon_home_form_topic) : ObservableModel() {
    /**
     * Null until attached and again after detach, so subclasses must handle the null case.
     */
    protected var epoxyModel: EpoxyModel<*>? = null


    fun attachEpoxyModel(model: EpoxyModel<*>) {
        epoxyModel = model
    }

    fun detachEpoxyMode() {
        epoxyModel = null
    }

    /**
     * Each lazy value reads its constructor flag or data once, on first access. Later changes to
     * data reach the UI only through explicit set calls, such as those in onClickAttention.
     */
    val showCloseBt:ObservableBoolean by lazy { ObservableBoolean(isShowCloseBtn) }
    val hideTime:ObservableBoolean by lazy { ObservableBoolean(isHideTime) }
    val action:ObservableField<String> by lazy { ObservableField<String>(actionStr) }
    val face: ObservableField<String> by lazy { ObservableField(ImageUrlHelper.originalUrl(data.author.avatar)) }
    val publish: ObservableField<String> by lazy { ObservableField(TimeFormatter.formatTime(AppContextHolder.getContext(), data.publishTime)) }
    /**
     * Shown for any header type other than 0.
     */
    val notifyInfo by lazy { ObservableBoolean(data.articleHeaderResp.type != 0) }
    val notifyIcon by lazy { ObservableField<String>(data.articleHeaderResp.icon) }
    val notifyContent by lazy { ObservableField<String>(data.articleHeaderResp.name) }
    val notifyIconDrawable by lazy { ObservableField<Drawable>(ContextCompat.getDrawable(AppContextHolder.getContext(), notifyIconRes)) }

    val isAttention: ObservableBoolean by lazy {
        ObservableBoolean(data.isWatchAuthor)
    }

    val canAttention by lazy {
        ObservableBoolean(isCanAttention)
    }

    val service by lazy {
        HomeItemService.create()
    }

    /**
     * This is an optimistic toggle: the new state is written to the field and to data before the
     * request. For example, an author who is already followed gives optType false, which is sent
     * as 2; an author who is not followed gives true, sent as 1.
     */
    fun onClickAttention(v: View) {
        val optType = !isAttention.get()
        isAttention.set(optType)
        data.isWatchAuthor = optType
        val data = ItemBindingBuilder.toRequestBody(mapOf("userId" to this@ListHeadModel.data.author.userId, "optType" to if (optType) 1 else 2))
        service.setAttentionUserV2(data).enqueue(object : JsonCallback2<String>(String::class.java) {
            override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, info: String?) {
                Log.d("class=>HomeItemModel","onSuccess(HomeItemModel.kt:74)\n操作成功")
                // Only a follow calls onAttentioned, not an unfollow; BoutiqueManager gets the
                // updated data either way.
                if(optType){
                    onAttentioned()
                }
                BoutiqueManager.update(this@ListHeadModel.data)
            }

            // Restores the pre-tap state in both the field and data; BoutiqueManager is not
            // touched.
            override fun onFailure(rawResult: Boolean, httpCode: Int, call: Call<ResponseBody>, t: Throwable) {
                this@ListHeadModel.isAttention.set(!optType)
                this@ListHeadModel.data.isWatchAuthor = !optType
            }
        })
    }

    abstract fun onClickClose()

    abstract fun onAttentioned()

    fun onClickClose(v: View) {
        // Taps from views other than ImageView are ignored, so onClickClose() does not run for
        // them.
        if (v is ImageView) {
            val drawable = AppContextHolder.getContext().resources.getDrawable(R.drawable.icon_closess)
            // The tinted icon shows briefly, and the untinted drawable is put back after 100 ms;
            // onClickClose() runs at once without waiting for it.
            v.setImageDrawable(drawable.tint(AppContextHolder.getContext().resources.getColor(R.color.blue_user_027aff),"item_close"))
            // restore the original icon after a short delay
            com.pawegio.kandroid.runDelayedOnUiThread(100L) {
                (v as ImageView).setImageDrawable(drawable)
            }
            onClickClose()
        }
    }

    fun onClickNotify(v: View) {
        // Opens the topic page by route path, passing data.fromTopic, run through
        // TopicTextFormatter with "#" arguments, as topicName.
        ARouter.getInstance().build("/find/topicActivity").withString("topicName", TopicTextFormatter.format(data.fromTopic,"#","#")).navigation()
    }

    fun onClickInfo(v: View) {

    }
}
