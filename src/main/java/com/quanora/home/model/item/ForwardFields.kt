/*
 * Default helpers that fill a forwarded post's title, body and full-text views, which each
 * implementer exposes through the three properties. setForwardFieldValue formats the body through
 * TimeFormatter.formatText with a 7-line default. setForwardLongValue renders the body as HTML,
 * clipped to 3 lines with an end ellipsis. setDeleteForward swaps in a removed-content
 * placeholder. Both body setters hide the body view when content is null or empty.
 */
package com.quanora.home.model.item

import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.quanora.common.extend.dpToPx
import com.quanora.home.model.include.HtmlType
import com.quanora.home.utils.TimeFormatter
import com.quanora.user.widget.EmojiTextView

interface ForwardFields {

    //长微博
    val titleControlInForward: TextView
    val textControlInForward: EmojiTextView
    val fullTextInForward: TextView

    fun setForwardFieldValue(title: String?, content: CharSequence?, contentClick: ((HtmlType, String) -> Unit)?,
                        titleClick: ((String) -> Unit)? = null, maxLines: Int = 7) {
        // A null title leaves the title view's earlier text and click listener untouched.
        title?.let {
            titleControlInForward.text = it
            // Tapping the title passes it to titleClick; when titleClick is null the tap does
            // nothing.
            titleControlInForward.setOnClickListener {
                //文章长标题
                titleClick?.invoke(title)
            }
        }
        if (!TextUtils.isEmpty(content)) {
            textControlInForward.visibility = View.VISIBLE
            // The isEmpty check above also rejects null, so content is non-null here.
            TimeFormatter.formatText(textControlInForward, fullTextInForward, content!!, contentClick, maxLines, true)
        } else {
            textControlInForward.visibility = View.GONE
        }
    }

    /**
     * 长微博数据
     */
    fun setForwardLongValue(title: String?, content: CharSequence?, contentClick: ((HtmlType, String) -> Unit)?,
                       titleClick: ((String) -> Unit)? = null, maxLines: Int = 3) {
        title?.let {
            titleControlInForward.text = it
            titleControlInForward.setOnClickListener {
                //文章长标题
                titleClick?.invoke(title)
            }
        }
        if (!TextUtils.isEmpty(content)) {
            textControlInForward.visibility = View.VISIBLE
            textControlInForward.maxLines = maxLines
            // The body is cut at the end once it passes maxLines, e.g. the fourth line with the
            // default of 3.
            textControlInForward.ellipsize = TextUtils.TruncateAt.END
            // Turning content into a String drops any spans before the entity replacement, e.g.
            // "a&nbsp;b" becomes "a b".
            var contentNbsp = "$content"
            contentNbsp = contentNbsp.replace("&nbsp;", " ")
            // Wraps the plain string again so setHtmlText receives a spannable.
            TimeFormatter.setHtmlText(textControlInForward, SpannableStringBuilder(contentNbsp), contentClick)
        } else {
            textControlInForward.visibility = View.GONE
        }
    }


    fun setDeleteForward() {
        titleControlInForward.visibility = View.GONE
        textControlInForward.visibility = View.VISIBLE
        textControlInForward.text = "内容被神秘力量删除了~"
        // Top and bottom padding become 18 dp and 20 dp converted to pixels, and the side padding
        // is kept. Neither body setter resets this padding or the title's visibility.
        textControlInForward.setPadding(textControlInForward.paddingLeft, dpToPx(textControlInForward.context, 18f).toInt(),
                textControlInForward.paddingRight, dpToPx(textControlInForward.context, 20f).toInt())
    }

}
