/*
 * Binds a topic card to its view holder and opens the topic screen on click. bind fills the
 * observable title with the topic name wrapped in '#' and shortened to fit the available width,
 * then loads the cover image. A click goes through openTopic, which routes by topic name when
 * present and falls back to topic id.
 */
package com.quanora.home.activity.content.model.list

import android.content.Context
import android.databinding.ObservableField
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.epoxy.DataBindingEpoxyModel
import com.alibaba.android.arouter.launcher.ARouter
import com.quanora.common.extend.dpToPx
import com.quanora.common.extend.loadImage
import com.quanora.common.model.ObservableModel
import com.quanora.common.util.ImageUrlHelper
import com.quanora.home.R
import com.quanora.home.entity.TopicInfo
import com.quanora.user.richtext.parser.RichTextHelper
import com.quanora.user.richtext.parser.TopicTextFormatter
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class ListTopicModel(val activity: Context, val topic: TopicInfo?, val logType: Int? = 0) : ObservableModel() {

    val title: ObservableField<CharSequence> by lazy { ObservableField<CharSequence>("") }

    val discussCount: ObservableField<String> by lazy { ObservableField("${topic?.attendCount}") }

    val readCount: ObservableField<String> by lazy { ObservableField("${topic?.readCount}") }

    fun bind(holder: DataBindingEpoxyModel.DataBindingHolder) {
        val imageView = holder.dataBinding.root.findViewById(R.id.topic_iv) as ImageView
        val textView = holder.dataBinding.root.findViewById(R.id.title) as TextView
        // The width used is that of the text view's root view, not the text view itself, and it
        // stays 0 until measured.
        val boundary = textView.rootView.measuredWidth.toFloat()
        // Before the first layout pass the width is unknown, so fall back to a fixed character limit
        val content = if (boundary == 0f) {
            val text = topic?.topic ?: ""
            RichTextHelper.format(text, 22, "#", "#").toString()
        } else {
            "#${TextUtils.ellipsize(topic?.topic ?: "", textView.paint, boundary, TextUtils.TruncateAt.END)}#"
        }
        title.set(content)
        // The same drawable serves as placeholder and error image; the 7.2dp radius is converted
        // to pixels and only the left corners are rounded.
        imageView.loadImage(ImageUrlHelper.originalUrl(topic?.imageUrl), R.drawable.img_card_type_topic, R.drawable.img_card_type_topic,
            RoundedCornersTransformation(dpToPx(activity, 7.2F).toInt(), 0, RoundedCornersTransformation.CornerType.LEFT))
    }

    fun onClickItem(v: View) {
        // The click always sends log type 1, whatever logType this model was built with.
        openTopic(topic?.topic, topic?.topicId, 1)
    }

    /**
     * The name takes precedence over the id and is wrapped in '#' markers before routing; when
     * both are null nothing is opened.
     */
    private fun openTopic(topicName: String? = null, topicId: String? = null, logType: Int = 0) {
        when {
            topicName != null -> {
                ARouter.getInstance().build("/find/topicActivity")
                    .withString("topicName", TopicTextFormatter.wrap(topicName, "#", "#"))
                    .withInt("logType",logType)
                    .navigation()
            }
            topicId != null -> {
                ARouter.getInstance().build("/find/topicActivity").withString("topicId", topicId)
                    .withInt("logType",logType)
                    .navigation()
            }
            else -> { }
        }

    }

}
