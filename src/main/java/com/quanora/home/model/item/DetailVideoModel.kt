/*
 * Builds the detail-page header item for a video post on top of DetailHeadModel, filling its
 * observable fields and the text and video helpers from a DetailEntity. addData must run before
 * onClickFollow or onclickVideo, because both read the detail it stores. Author, publish time,
 * follow state and tags are set at once, while the title, body and cover follow a short delay.
 * Playback starts GsyVideoActivity directly on wifi and otherwise only after the user confirms a
 * dialog.
 */
package com.quanora.home.model.item

import android.databinding.ObservableField
import android.databinding.ViewDataBinding
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.pawegio.kandroid.runDelayedOnUiThread
import com.quanora.common.activity.BaseActivity
import com.quanora.common.adapter.UniversalAdapter
import com.quanora.common.listener.ConfirmListener
import com.quanora.common.logreport.entity.RecommendEntity
import com.quanora.common.util.ImageUrlHelper
import com.quanora.home.R
import com.quanora.home.entity.DetailEntity
import com.quanora.home.utils.TimeFormatter
import com.quanora.user.dialog.ConfirmDialog
import com.quanora.user.gsyvideoplayer.GsyVideoActivity
import com.quanora.user.info.UserInfo
import com.quanora.common.util.NetworkUtils2
import com.quanora.user.widget.EmojiTextView

//详情模式
class DetailVideoModel(val activity: BaseActivity, private val recommendEntity: RecommendEntity?,
                       init: DetailVideoModel.() -> Unit) : DetailHeadModel(activity, init as (DetailHeadModel) -> Unit), TextFields, VideoDetailFields {

    override val coverVideo: ObservableField<String> = ObservableField()
    override fun getTextControlInText(): EmojiTextView =
        binding.root.findViewById(R.id.text_content) as EmojiTextView
    override fun getFullTextInText(): TextView =
        binding.root.findViewById(R.id.full_text) as TextView
    override val titleText: ObservableField<String> = ObservableField()

    override fun onBindViewHolder(position: Int, binding: ViewDataBinding, itemModel: UniversalAdapter.MultiItemModel<*>): Boolean {
        // A long press anywhere on the item root shows the copy-content alert; returning false
        // reports the press as not consumed.
        binding.root.setOnLongClickListener {
            showCopyContentAlert(activity)
            return@setOnLongClickListener false
        }
        return super.onBindViewHolder(position, binding, itemModel)
    }

    fun addData(detailEntity: DetailEntity) {
        this.detail = detailEntity
        attention.set(detailEntity.isWatchAuthor)
        nick.set(detailEntity.author.nickname)
        pub.set(TimeFormatter.formatTime(context, detailEntity.publishTime))
        // True only when the author is the signed-in user, e.g. author userId 42 with UserInfo.uid
        // 42.
        attentionOpen.set(detailEntity.author.userId == UserInfo.uid)

        addItemTags(detailEntity.tags)
        userId = detailEntity.author.userId.toString()
        // Runs 100 ms later on the UI thread, so text and cover are applied after the fields set
        // synchronously above.
        runDelayedOnUiThread(100) {
            setTextFieldValue(detailEntity.title, detailEntity.content, contentClick, -1)
            // A null or empty cover leaves coverVideo unchanged instead of setting it.
            if (!TextUtils.isEmpty(detailEntity.cover)) {
                setVideoFieldValue(ImageUrlHelper.originalUrl(detailEntity.cover))
            }
        }
    }

    /**
     * 关注作者
     */
    override fun onClickFollow(v: View) {
        detail.let {
            // Uses the author id from the entity stored by addData.
            setAttentionUser(it!!.author.userId)
        }
    }

    /**
     * 点击视频
     */
    override fun onclickVideo(v: View) {
        // Only the exact string "wifi" plays without asking; every other network type, unknown
        // included, shows the confirm dialog first.
        if ((NetworkUtils2.getNetworkType() == "wifi")) {
            GsyVideoActivity.launch(detail?.video)
        } else {
            val dialog = ConfirmDialog(activity, "不在wifi下,是否继续播放", object : ConfirmListener {
                override fun onCancel() {
                    TODO("not implemented")
                }

                override fun onSure() {
                    GsyVideoActivity.launch(detail?.video)
                }
            })
            dialog.show()
        }
    }

}
