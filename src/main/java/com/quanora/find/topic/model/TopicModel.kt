/*
 * Loads one topic's details from the API into observable fields that the topic screen binds to,
 * and handles follow, view-all and apply clicks. getTopicData shows the activity's dialog and
 * enqueues the request. On success, initData stores the entity as curData and fills the fields,
 * then the activity's onTopicLoaded runs. On failure or a null entity, the dialog closes and the
 * activity's applyStatusBar runs instead. The click handlers that use the topic do nothing until a
 * load has set curData, and following updates the screen before the server replies.
 */
package com.quanora.find.topic.model

import android.databinding.ObservableBoolean
import android.databinding.ObservableField
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.quanora.common.base.safe.SafeActivity
import com.quanora.common.extend.ItemBindingBuilder
import com.quanora.common.model.ObservableModel
import com.quanora.common.util.ImageUrlHelper
import com.quanora.find.R
import com.quanora.find.activity.TopicDetailsActivity
import com.quanora.find.service.TopicApiService
import com.quanora.find.topic.activity.TopicActivity
import com.quanora.find.topic.entity.TopicEntity
import com.quanora.home.activity.HomeDetailActivity
import com.quanora.user.info.ExtraInfo
import com.quanora.user.network.JsonCallback
import com.quanora.user.network.JsonCallback2
import com.quanora.user.richtext.parser.CountFormatter
import com.quanora.user.richtext.parser.RichTextHelper
import com.quanora.user.richtext.parser.TopicTextFormatter
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call

class TopicModel(private val activity: TopicActivity) : ObservableModel() {

    /**
     * Created on first use and shared by the detail request and the follow request.
     */
    private val service by lazy { TopicApiService.create() }

    /**
     * The last loaded entity. flipWatch changes its isWatch and watchCount in place, and the
     * follow callbacks compare against it by identity.
     */
    var curData: TopicEntity? = null

    var topicTitle = ObservableField<CharSequence>("")
    var topicMaster = ObservableField<String>("")
    var topicMasterAvatar = ObservableField<String>("")
    var topicImage = ObservableField<String>("")
    var announcement = ObservableField<String>("")
    var readNum = ObservableField<String>("") // 阅读量
    var talkNum = ObservableField<String>("") // 讨论
    var watchNum = ObservableField<String>("") // 关注次数
    var gameNum = ObservableField<String>("") // 游戏数
    var hotColor = ObservableField<Int>(0)
    var newColor = ObservableField<Int>(0)
    /**
     * isAttention, attentionText and color all follow the entity's isWatch, and initData and
     * flipWatch set all three together so they stay in step.
     */
    val isAttention = ObservableBoolean(false)
    val attentionText = ObservableField<String>("")
    val color = ObservableField<Int>(0)
    /**
     * True when the topic has a master; when there is none, initData sets it false and puts a
     * fixed label in stateText.
     */
    val isShowAnnoun = ObservableBoolean(true)
    val stateText = ObservableField<String>("") // 申请话题状态

    fun getTopicData(topicId: String?, topicName: String?) {
        activity.dialogManager.show()
        // Both arguments must be non-null, or a NullPointerException is thrown before any request
        // or dialog stop. The name is run through TopicTextFormatter.wrap with "#" on both sides
        // before it is sent.
        val topicNameTemp = TopicTextFormatter.wrap(topicName!!, "#", "#")
        service.getTopicDetail(topicId!!, topicNameTemp).enqueue(object : JsonCallback<TopicEntity>(TopicEntity::class.java) {
            override fun onFailure(canceled: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {
                super.onFailure(canceled, code, call, t)
                // Once the activity has finished, the callback returns without touching the dialog
                // or any views.
                if (SafeActivity.isActivityFinished(activity)) {
                    return
                }
                activity.dialogManager.dismiss()
                activity.applyStatusBar()
            }

            override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, entity: TopicEntity?) {
                if (SafeActivity.isActivityFinished(activity)) {
                    return
                }
                activity.dialogManager.dismiss()
                // A null entity is handled like a failure: the status bar is applied and
                // onTopicLoaded is not called.
                if (entity != null) {
                    initData(entity)
                    activity.onTopicLoaded(entity)
                } else {
                    activity.applyStatusBar()
                }
            }
        })
    }

    /**
     * The parameter shadows the property. A null argument clears curData and leaves every field as
     * it was. The counts and isWatch are force-unwrapped, so a missing one throws after curData
     * and the earlier fields are already set.
     */
    private fun initData(curData: TopicEntity?) {
        this.curData = curData
        curData?.let {
            val title = activity.binding.root.findViewById<TextView>(R.id.title)
            // Before layout the root view measures 0. In that case the title is cut by
            // RichTextHelper.format at 22. Otherwise it is ellipsized at the end to the root
            // width, using the title view's paint.
            val measuredWidth = title.rootView.measuredWidth.toFloat()
            topicTitle.set(if (measuredWidth == 0f) {
                RichTextHelper.format(it.topic ?: "", 22, "", "").toString()
            } else {
                TextUtils.ellipsize(it.topic, title.paint, measuredWidth, TextUtils.TruncateAt.END).toString()
            })
            topicImage.set(ImageUrlHelper.originalUrl(it.imageUrl))
            announcement.set(it.brief)
            readNum.set(CountFormatter.formatCount(it.readCount!!))
            talkNum.set(CountFormatter.formatCount(it.attendCount!!))
            watchNum.set(CountFormatter.formatCount(it.watchCount!!))
            gameNum.set(CountFormatter.formatCount(it.gameCount!!))
            hotColor.set(ContextCompat.getColor(activity, R.color.blue_common_027AFF))
            newColor.set(ContextCompat.getColor(activity, R.color.black_common_111111))
            attentionText.set(activity.getString(if (it.isWatch!!) R.string.string_topic_attentioned else R.string.string_topic_attention))
            color.set(ContextCompat.getColor(activity, if (it.isWatch!!) R.color.gray_common_9c9c9c else R.color.black_common_2b2b2b))
            isAttention.set(it.isWatch!!)
            // With no master, topicMaster and topicMasterAvatar keep whatever values they held
            // before.
            val topicMasterTemp = it.topicMaster
            if (topicMasterTemp != null) {
                topicMaster.set(it.topicMaster?.nickname)
                topicMasterAvatar.set(it.topicMaster?.avatar)
                isShowAnnoun.set(true)
            }else{
                isShowAnnoun.set(false)
                stateText.set("申请话题主")
            }
        }
    }

    /**
     * The state is flipped before the request, and optType is taken from the new state. For
     * example, with isWatch false and watchCount 10, the flip gives true and 11, and optType 1 is
     * sent.
     */
    fun onWatchClick(v: View) {
        curData?.let {
            flipWatch(it)
            val topicId = it.topicId
            val optType = if (it.isWatch!!) 1 else 2
            val map = mapOf("topicId" to topicId, "optType" to optType)
            val body = ItemBindingBuilder.toRequestBody(map)
            service.setAttentionTopic(body).enqueue(object : JsonCallback2<String>(String::class.java) {
                override fun onFailure(canceled: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {
                    // The flip is undone only if the same entity is still loaded and its state
                    // still matches this request. After a second tap, the later request owns the
                    // state.
                    if (SafeActivity.isActivityFinished(activity) || curData !== it || it.isWatch != (optType == 1)) {
                        return
                    }
                    flipWatch(it)
                }

                override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, msg: String?) {
                    // The message is chosen from curData's isWatch at the time the reply arrives.
                    Toast.makeText(activity, activity.getString(curData?.isWatch!!.let { if (it) R.string.string_attention_success else R.string.string_attention_click_success }), Toast.LENGTH_SHORT).show()
                }
            })
        }

    }

    /** Flips the follow state of [data] and shows it with its count, label and colour. */
    private fun flipWatch(data: TopicEntity) {
        // isWatch and watchCount must be non-null here. The count goes up by one on follow and
        // down by one on unfollow.
        data.isWatch = !data.isWatch!!
        isAttention.set(data.isWatch!!)
        data.watchCount = if (data.isWatch!!) data.watchCount!! + 1 else data.watchCount!! - 1
        watchNum.set(CountFormatter.formatCount(data.watchCount!!))
        attentionText.set(activity.getString(if (data.isWatch!!) R.string.string_topic_attentioned else R.string.string_topic_attention))
        color.set(ContextCompat.getColor(activity, if (data.isWatch!!) R.color.gray_common_9c9c9c else R.color.black_common_2b2b2b))
    }

    /**
     * Opens the details screen with the loaded topic's id and name; does nothing before a load.
     */
    fun onAllClick(v: View) {
        curData?.let {
            TopicDetailsActivity.Navigator.navigate(it.topicId, it.topic)
        }
    }

    /**
     * Uses ExtraInfo.topicMasterId and does not depend on curData.
     */
    fun onApplyClick(v: View) {
        HomeDetailActivity.navigator.open(ExtraInfo.topicMasterId)
    }

}
