/*
 * Backs a home item that combines a long-form title and cover with formatted body text, taking
 * default bodies from LongFields and TextFields. The body can be filled in two ways:
 * setTextFieldValue goes through TimeFormatter.formatText together with the full-text view, while
 * setLongContent writes straight into the text view with its own line limit. Both view lookups
 * depend on the binding from HomeItemModel.
 */
package com.quanora.home.model.item

import android.app.Activity
import android.databinding.ObservableField
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.quanora.home.R
import com.quanora.home.model.include.HomeItemModel
import com.quanora.home.model.include.HtmlType
import com.quanora.home.utils.TimeFormatter
import com.quanora.user.widget.EmojiTextView

class LongModel : HomeItemModel, LongFields, TextFields {

    override val titleLong: ObservableField<String> = ObservableField<String>()
    override val titleText: ObservableField<String> = ObservableField<String>()
    override val coverLong: ObservableField<String> = ObservableField<String>()

    override fun setCoverScale(view: View):String {
        return super<LongFields>.setCoverScale(view)
    }

    override fun setLongFieldValue(s: String?, cover: String) {
        super<LongFields>.setLongFieldValue(s, cover)
    }

    override fun setTextFieldValue(s: String?, sequence: CharSequence?, callback: ((HtmlType, String) -> Unit)?, maxLines: Int) {
        super<TextFields>.setTextFieldValue(s, sequence, callback, maxLines)
    }

    override fun showCopyContentAlert(activity: Activity) {
        super<TextFields>.showCopyContentAlert(activity)
    }

    /**
     * Looked up on each call, so setLongContent does three lookups; a missing view makes the cast
     * throw.
     */
    override fun getTextControlInText(): EmojiTextView {
        return binding.root.findViewById(R.id.text_content) as EmojiTextView
    }

    override fun getFullTextInText(): TextView {
        return binding.root.findViewById(R.id.full_text) as TextView
    }

    constructor(articleId: String, page: String, init:((LongModel) -> Unit)): super(articleId, page, init as (HomeItemModel) -> Unit)

    /**
     * Fills in fixed values. The null title leaves titleText unchanged, and the body goes through
     * formatText with the default limit of 7 lines.
     */
    fun addTestData() {
        setTextFieldValue(null,"小学生周密聚会简直开心要跳舞来，致敬先辈！", null)
        setLongFieldValue("2.5D风格的Landing Page设计", "http://h.hiphotos.baidu.com/image/pic/item/dc54564e9258d109d453a978d858ccbf6d814d43.jpg")
        setComment(0, 20, 1234545)
        addPraiseFaces(listOf("https://github.com/fluidicon.png", "https://github.com/fluidicon.png", "https://github.com/fluidicon.png", "https://github.com/fluidicon.png", "https://github.com/fluidicon.png"))
        setNotifyInfo("", "游研社关注了该内容")
    }

    /**
     * Defaults to 3 lines, cut off with an ellipsis at the end. Only "&nbsp;" is turned into a
     * plain space; for example "a&nbsp;b" becomes "a b". Other entities pass through unchanged.
     */
    fun setLongContent(content: String,callback: ((HtmlType, String) -> Unit)?,maxLines:Int = 3){
        getTextControlInText().maxLines = maxLines
        getTextControlInText().ellipsize = TextUtils.TruncateAt.END
        val text = content.replace("&nbsp;", " ")
        // Unlike setTextFieldValue, this passes no full-text view and leaves titleText alone.
        TimeFormatter.setHtmlText(getTextControlInText(),SpannableStringBuilder(text),callback)
    }

}
