/*
 * Binds a forwarded original article to its views and handles taps on it. bindContent passes the
 * text to TimeFormatter.formatText, whose click callback routes spans by HtmlType to the topic
 * screen or a web page. bindTags inflates up to three tag chips, each opening TagListActivity. The
 * bind calls touch separate views and share only the read-only detail.
 */
package com.quanora.home.activity.content.model.forward

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.quanora.common.model.ObservableModel
import com.quanora.home.R
import com.quanora.home.activity.HomeDetailActivity
import com.quanora.home.activity.TagListActivity
import com.quanora.home.entity.OriginArticle
import com.quanora.home.entity.Tag
import com.quanora.home.model.include.HtmlType
import com.quanora.home.utils.TimeFormatter
import com.quanora.user.activity.SimpleWebActivity
import com.quanora.user.richtext.parser.TopicTextFormatter
import com.quanora.user.widget.EmojiTextView

class DetailForwardModel(val detail: OriginArticle) : ObservableModel() {

    fun onClickForward(v: View) {
        // Only a non-empty id opens the detail page, and the let supplies the non-null value that
        // navigator.open takes.
        if (!TextUtils.isEmpty(detail.articleId)) {
            detail.articleId?.let {
                HomeDetailActivity.navigator.open(it)
            }
        }
    }

    fun onClickForwardTitle(v: View) {

    }


    fun bindContent(contentTextView: EmojiTextView, fullTextView: TextView, sequence: CharSequence?, i: Int) {

        // Empty or null text hides the view and skips formatting, so no span callback is set up.
        if (TextUtils.isEmpty(sequence)) {
            contentTextView.visibility = View.GONE
        } else {
            contentTextView.visibility = View.VISIBLE
            TimeFormatter.formatText(contentTextView, fullTextView, sequence ?: "", { type, clickContent ->
                when (type) {
                    HtmlType.TOPIC -> openTopic(clickContent)
                    HtmlType.REMIND -> openUser(clickContent)
                    HtmlType.LINK -> openUrl(clickContent)
                    HtmlType.VIDEO -> openUrl(clickContent)
                    else -> {
                    }
                }
            }, i, true)
        }
    }

    fun bindTags(tagsLayout: LinearLayout) {
        addItemTags(tagsLayout, detail.tags)
    }

    private fun addItemTags(layout: LinearLayout, list: List<Tag>?) {
        if (list == null || list.isEmpty()) {
            layout.visibility = View.GONE
        } else {
            // The layout stays hidden while it is cleared and refilled, and is shown once the loop
            // ends. removeAllViews keeps a reused layout from stacking another article's tags.
            layout.visibility = View.GONE
            layout.removeAllViews()
            val inflater = LayoutInflater.from(layout.context)
            for (i in 0 until list.size) {
                // Only indexes 0 to 2 are used, so five tags give three chips and the rest are
                // skipped.
                if (i < 3) {
                    val tag = list.get(i)
                    val itemTag = inflater.inflate(R.layout.layout_home_content_item_tag, null, false)
                    val itemTagTx = itemTag.findViewById(R.id.item_tag_tx) as TextView
                    itemTagTx.text = tag.name
                    itemTagTx.setOnClickListener {
                        TagListActivity.navigate(tag.id.toString(), tag.name)
                    }
                    layout.addView(itemTag)
                }
            }
            layout.visibility = View.VISIBLE
        }

    }

    private fun openUser(s: String) {

    }

    private fun openTopic(s: String) {
        ARouter.getInstance()
                .build("/find/topicActivity")
                .withString("topicName", TopicTextFormatter.format(s, "#", "#"))
                .navigation()
    }

    private fun openUrl(s: String) {
        SimpleWebActivity.openPage(s)
    }

}
