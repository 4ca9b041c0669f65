/*
 * Builds the detail item for a text-only post on top of DetailHeadModel and TextFields. addData
 * copies a DetailEntity's author, time, follow state and tags into observable fields, and the
 * title and content reach the text views 100 ms later on the UI thread. Binding adds a long press
 * that shows the copy-content alert, and the follow button uses the stored entity's author id.
 */
package com.quanora.home.model.item

import android.app.Activity
import android.databinding.ObservableField
import android.databinding.ViewDataBinding
import android.view.View
import android.widget.TextView
import com.pawegio.kandroid.runDelayedOnUiThread
import com.quanora.common.activity.BaseActivity
import com.quanora.common.adapter.UniversalAdapter
import com.quanora.home.entity.DetailEntity
import com.quanora.home.model.include.HtmlType
import com.quanora.home.utils.TimeFormatter
import com.quanora.user.info.UserInfo
import com.quanora.user.widget.EmojiTextView

class DetailPlaintModel(private val activity: BaseActivity, init: DetailPlaintModel.() -> Unit) : DetailHeadModel(activity, init as DetailHeadModel.() -> Unit), TextFields {

    override val titleText = ObservableField<String>()

    override fun setTextFieldValue(viewId: String?, s: CharSequence?, onClick: ((type: HtmlType, url: String) -> Unit)?, maxLines: Int) {
        super<TextFields>.setTextFieldValue(viewId, s, onClick, maxLines)
    }

    override fun showCopyContentAlert(activity: Activity) {
        super<TextFields>.showCopyContentAlert(activity)
    }

    override fun getTextControlInText() = binding.root.findViewById(com.quanora.home.R.id.text_content) as EmojiTextView

    override fun getFullTextInText() = binding.root.findViewById(com.quanora.home.R.id.full_text) as TextView

    /**
     * The long-click handler returns false, reporting the press as not consumed; the base binding
     * then runs and its result is returned.
     */
    override fun onBindViewHolder(pos: Int, binding: ViewDataBinding, itemModel: UniversalAdapter.MultiItemModel<*>): Boolean {
        binding.root.setOnLongClickListener({
            showCopyContentAlert(activity)
            false
        })
        return super.onBindViewHolder(pos, binding, itemModel)
    }

    fun addData(detailEntity: DetailEntity) {
        this.detail = detailEntity
        nick.set(detailEntity.author.nickname)
        pub.set(TimeFormatter.formatTime(context, detailEntity.publishTime))
        attention.set(detailEntity.isWatchAuthor)
        attentionOpen.set(detailEntity.author.userId == UserInfo.uid)
        this.addItemTags(detailEntity.tags)
        userId = detailEntity.author.userId.toString()
        // Deferred 100 ms on the UI thread. getTextControlInText and getFullTextInText look up
        // their views from binding.root, so a layout has to be bound by then.
        runDelayedOnUiThread(100L) { setTextFieldValue(detailEntity.title, detailEntity.content, contentClick, -1) }
    }

    override fun onClickFollow(view: View) {
        // Throws if detail is still null, as before any addData call.
        setAttentionUser(detail!!.author.userId)
    }

}
