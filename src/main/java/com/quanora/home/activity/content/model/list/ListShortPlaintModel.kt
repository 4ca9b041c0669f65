/*
 * Backs a short text list row whose text view is filled at bind time, not through binding
 * expressions. bind picks between two renderings by maxLines. A negative value shows the HTML
 * summary cut to three lines with an ellipsis. Otherwise TimeFormatter.formatText lays out the
 * full content with the given line limit, using a second full_text view. Both renderings send
 * tapped links and videos to a web page, topics to the topic screen, and mentions to a handler
 * that does nothing.
 */
package com.quanora.home.activity.content.model.list

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.DataBindingEpoxyModel
import com.alibaba.android.arouter.launcher.ARouter
import com.quanora.common.model.ObservableModel
import com.quanora.home.R
import com.quanora.home.activity.HomeDetailActivity
import com.quanora.home.entity.Data
import com.quanora.home.model.include.HtmlType
import com.quanora.home.utils.TimeFormatter
import com.quanora.user.activity.SimpleWebActivity
import com.quanora.user.richtext.parser.TopicTextFormatter
import com.quanora.user.widget.EmojiTextView

class ListShortPlaintModel(val data: Data, val fromTopicId: String = "",
                           val fromTopicAdminUid: String = "",
                           val logType: Int? = 0,
                           val maxLines: Int = 7) : ObservableModel() {

    //EpoxyModel如果需要绑定控件
    fun bind(holder: DataBindingEpoxyModel.DataBindingHolder) {
        //获取databinding
        val binding = holder.dataBinding
        //获取需要绑定的控件
        val textView = binding.root.findViewById(R.id.text_content) as EmojiTextView
        // Any negative maxLines, such as -1, takes this branch and its own value is ignored: the
        // limit is fixed at 3. A value of 0 goes to the formatText branch instead.
        if (maxLines < 0) {
            textView.maxLines = 3
            textView.ellipsize = TextUtils.TruncateAt.END
            // Entity &nbsp; becomes a plain space before parsing, and a null summary binds as
            // empty text rather than failing.
            TimeFormatter.setHtmlText(textView, data.summary?.replace("&nbsp;", " ") ?: "", { type, content ->
                when (type) {
                    HtmlType.LINK -> {
                        //收集中间链接跳转方法
                        openUrl(content)
                    }
                    HtmlType.REMIND -> {
                        //收集中间艾特跳转
                        openUser(content)
                    }
                    HtmlType.TOPIC -> {
                        //收集中间话题跳转
                        openTopic(content)
                    }
                    HtmlType.VIDEO ->{
                        openUrl(content)
                    }
                    else -> {
                    }
                }
            })
        } else {
            // full_text is looked up only in this branch, so a layout used only with negative
            // maxLines need not contain it.
            val fullText = binding.root.findViewById(R.id.full_text) as TextView
            // Renders data.content rather than summary. maxLines and true are passed as the last
            // two arguments.
            TimeFormatter.formatText(textView, fullText, data.content, { type, content ->
                when (type) {
                    HtmlType.LINK -> {
                        //收集中间链接跳转方法
                        openUrl(content)
                    }
                    HtmlType.REMIND -> {
                        //收集中间艾特跳转
                        openUser(content)
                    }
                    HtmlType.TOPIC -> {
                        //收集中间话题跳转
                        openTopic(content)
                    }
                    HtmlType.VIDEO ->{
                        openUrl(content)
                    }
                    else -> {
                    }
                }
            }, maxLines, true)
        }
    }

    /**
     * The tapped text is passed to TopicTextFormatter.wrap with "#" as both delimiters, and the
     * result is sent as the topicName extra to the topic route.
     */
    private fun openTopic(content: String) {
        ARouter.getInstance()
                .build("/find/topicActivity")//跳转到话题页面
                .withString("topicName", TopicTextFormatter.wrap(content, "#", "#"))
                .navigation()
    }

    /**
     * VIDEO spans also land here, so a video link opens in the same web page as any other link.
     */
    private fun openUrl(content: String) {
        //链接打开的WebView
        SimpleWebActivity.openPage(content)
    }

    //@用户点击不做处理
    private fun openUser(content: String) {
    }

    fun onClickItem(v: View) {
        if (!TextUtils.isEmpty(fromTopicId)) {
            HomeDetailActivity.navigator.openTopic(data.articleId, fromTopicId, fromTopicAdminUid, logType = logType)
        } else {
            HomeDetailActivity.navigator.open(data.articleId, logType = logType)
        }
    }
}
