/*
 * Backs a home item that is text only: a title plus a body formatted through the TextFields
 * defaults. The two view lookups read from the HomeItemModel binding, and both the copy dialog and
 * the body formatting depend on them.
 */
package com.quanora.home.model.item

import android.app.Activity
import android.databinding.ObservableField
import android.widget.TextView
import com.quanora.home.R
import com.quanora.home.model.include.HomeItemModel
import com.quanora.home.model.include.HtmlType
import com.quanora.user.widget.EmojiTextView

class PlaintTextModel : HomeItemModel, TextFields {

    override val titleText: ObservableField<String> = ObservableField<String>()

    override fun setTextFieldValue(s: String?, sequence: CharSequence?, callback: ((HtmlType, String) -> Unit)?, maxLines: Int) {
        super<TextFields>.setTextFieldValue(s, sequence, callback, maxLines)
    }

    override fun showCopyContentAlert(activity: Activity) {
        super<TextFields>.showCopyContentAlert(activity)
    }

    /**
     * A missing view makes the cast of null throw, because the return type is non-null.
     */
    override fun getTextControlInText(): EmojiTextView {
        return binding.root.findViewById(R.id.text_content) as EmojiTextView
    }

    override fun getFullTextInText(): TextView {
        return binding.root.findViewById(R.id.full_text) as TextView
    }

    /**
     * The cast only retypes the erased function type; nothing is checked at this point.
     */
    constructor(articleId: String, page: String, init: (PlaintTextModel) -> Unit): super(articleId, page, init as (HomeItemModel) -> Unit)

    /**
     * Fills in fixed values. The body is thirteen newline-separated lines passed with the default
     * limit of 7, while the null title leaves titleText as it was.
     */
    fun addTestData() {
        setComment(0, 20, 1234545)
        addItemTags(listOf("经验分享", "游戏问答", "守望先锋"))
        addPraiseFaces(listOf("https://github.com/fluidicon.png", "https://github.com/fluidicon.png", "https://github.com/fluidicon.png", "https://github.com/fluidicon.png", "https://github.com/fluidicon.png"))
        setTextFieldValue(null, "1.尽量1v1 如果出现第三者，或者英雄克制\n" +
                "2.注意听脚步声，看周边情况，防止被人阴了。\n" +
                "3.记下血包位置。没血的时候只有靠这个了……\n" +
                "4.尽量1v1 如果出现第三者，或者英雄克制\n" +
                "5.注意听脚步声，看周边情况，防止被人阴了。\n" +
                "6.记下血包位置。没血的时候只有靠这个了……\n" +
                "7.尽量1v1 如果出现第三者，或者英雄克制\n" +
                "8.尽量1v1 如果出现第三者，或者英雄克制\n" +
                "9.注意听脚步声，看周边情况，防止被人阴了。\n" +
                "10.记下血包位置。没血的时候只有靠这个了……\n" +
                "11.尽量1v1 如果出现第三者，或者英雄克制\n" +
                "12.尽量1v1 如果出现第三者，或者英雄克制\n" +
                "13.注意听脚步声，看周边情况，防止被人阴了。", null)
    }
}
