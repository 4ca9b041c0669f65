/*
 * Loads one topic's detail from TopicApiService and exposes it to data binding as observable
 * fields. getTopicData shows the activity's loading dialog and sends the request; a non-null
 * result goes first through initData, which fills the fields, and then to activity.showTopic.
 * curData keeps the last loaded entity and stays null until a response succeeds. A failure or an
 * empty result only dismisses the dialog and calls applyStatusBar, so the fields keep their
 * defaults.
 */
package com.quanora.find.topic.model

import android.databinding.ObservableBoolean
import android.databinding.ObservableField
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView

import com.quanora.common.base.safe.SafeActivity
import com.quanora.common.model.ObservableModel
import com.quanora.common.util.ImageUrlHelper
import com.quanora.find.R
import com.quanora.find.activity.TopicDetailsActivity
import com.quanora.find.service.TopicApiService
import com.quanora.find.topic.entity.TopicEntity
import com.quanora.home.activity.HomeDetailActivity
import com.quanora.user.info.ExtraInfo
import com.quanora.user.network.JsonCallback
import com.quanora.user.richtext.parser.CountFormatter
import com.quanora.user.richtext.parser.RichTextHelper
import com.quanora.user.richtext.parser.TopicTextFormatter

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Call

class NewTopicDetailModel(private val activity: TopicDetailsActivity) : ObservableModel() {
    /**
     * Created on first use, so no service exists until getTopicData is called.
     */
    private val service: TopicApiService by lazy {
        TopicApiService.create()
    }

    var curData: TopicEntity? = null

    var topicTitle: ObservableField<CharSequence> = ObservableField("")
    var topicMaster: ObservableField<String> = ObservableField("")
    var topicMasterAvatar: ObservableField<String> = ObservableField("")
    var topicImage: ObservableField<String> = ObservableField("")
    var announcement: ObservableField<String> = ObservableField("")
    var readNum: ObservableField<String> = ObservableField("")
    var talkNum: ObservableField<String> = ObservableField("")
    var watchNum: ObservableField<String> = ObservableField("")
    var gameNum: ObservableField<String> = ObservableField("")
    var hotColor: ObservableField<Int> = ObservableField(0)
    var newColor: ObservableField<Int> = ObservableField(0)
    val isAttention = ObservableBoolean(false)
    val attentionText = ObservableField<String>("")
    val color = ObservableField(0)
    val isShowAnnoun = ObservableBoolean(true)
    val stateText = ObservableField<String>("")

    fun getTopicData(keyword: String?, topicId: String?) {
        // Both keyword and topicId must be non-null, since the !! below throws after the dialog is
        // already shown.
        activity.dialogManager.show()
        // the second argument is sent wrapped in "#...#"
        service.getTopicDetail(keyword!!, TopicTextFormatter.wrap(topicId!!, "#", "#")).enqueue(object : JsonCallback<TopicEntity>(TopicEntity::class.java) {
            override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, entity: TopicEntity?) {
                // Returning before any view work keeps a late response from touching a closed
                // screen; the dialog is then left as is.
                if (SafeActivity.isActivityFinished(activity)) return
                activity.dialogManager.dismiss()
                if (entity != null) {
                    entity.let {
                        initData(it)
                        activity.showTopic(it)

                    }

                } else {

                    // With no entity, no field is set and showTopic is not called.
                    activity.applyStatusBar()
                }
            }

            override fun onFailure(flag: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {
                super.onFailure(flag, code, call, t)
                // Same finished-activity guard as onSuccess, checked after the base class has
                // handled the failure.
                if (SafeActivity.isActivityFinished(activity)) return
                Log.e("jj", call.toString())
                Log.e("jj", t.toString())
                activity.dialogManager.dismiss()
                activity.applyStatusBar()
            }
        })
    }

    private fun initData(it: TopicEntity) {
        curData = it
        val mConTitle: TextView = activity.binding.root.findViewById(R.id.title) as TextView
        // This is the width of the title's root view, not the title itself, and it reads 0 before
        // the first layout pass.
        val simpleWidth = mConTitle.rootView.measuredWidth.toFloat()
        topicTitle.set(
                if (simpleWidth == 0f) {
                    // With no measured width, RichTextHelper.format replaces pixel-based
                    // ellipsizing.
                    RichTextHelper.format(curData?.topic ?: "", 22, "", "").toString()
                } else {
                    // Cuts the topic to fit that width in the title's paint, ending with an
                    // ellipsis; a title that fits is kept whole.
                    TextUtils.ellipsize(curData?.topic, mConTitle.paint, simpleWidth, TextUtils.TruncateAt.END).toString()
                })
        topicImage.set(ImageUrlHelper.originalUrl(curData?.imageUrl))
        announcement.set(curData?.brief)
        // Each count must be non-null, or the !! throws partway through, leaving earlier fields
        // set and later ones unchanged.
        readNum.set(CountFormatter.formatCount(curData?.readCount!!))
        talkNum.set(CountFormatter.formatCount(curData?.attendCount!!))
        watchNum.set(CountFormatter.formatCount(curData?.watchCount!!))
        gameNum.set(CountFormatter.formatCount(curData?.gameCount!!))
        hotColor.set(ContextCompat.getColor(activity, R.color.blue_common_027AFF))
        newColor.set(ContextCompat.getColor(activity, R.color.black_common_111111))
        // A topic the user already watches uses the gray color, otherwise the darker one; the same
        // isWatch flag drives isAttention below.
        color.set(ContextCompat.getColor(activity, if (curData?.isWatch!!) R.color.gray_common_9c9c9c else R.color.black_common_2b2b2b))
        isAttention.set(curData?.isWatch!!)
        // With a master, the name, avatar and announcement are shown; without one, the
        // announcement is hidden and stateText gets a fixed label instead.
        if (curData?.topicMaster != null) {
            topicMaster.set(curData?.topicMaster?.nickname)
            topicMasterAvatar.set(curData?.topicMaster?.avatar)
            isShowAnnoun.set(true)
        } else {
            isShowAnnoun.set(false)
            stateText.set("申请话题主")

        }
    }

    fun onApplyClick(v: View) {
        // The view argument is unused; the target comes only from ExtraInfo.topicMasterId.
        HomeDetailActivity.navigator.openWithKeyword(ExtraInfo.topicMasterId)
    }


}
