/*
 * Video post in the home feed: it extends HomeItemModel and supplies the observable title, video
 * address and cover that TextFields and VideoFields require. It finds its text views under the
 * item's binding root, so the binding must exist before those getters run. addTestData fills the
 * item with fixed sample content.
 */
package com.quanora.home.model.item

import android.databinding.ObservableField
import android.view.View
import android.widget.TextView
import com.quanora.home.R
import com.quanora.home.model.include.HomeItemModel
import com.quanora.home.utils.TimeFormatter
import com.quanora.user.widget.EmojiTextView

class VideoModel(articleId: String, page: String, init: VideoModel.() -> Unit)
    : HomeItemModel(articleId, page, init as (HomeItemModel.() -> Unit)), TextFields, VideoFields {
    override fun getFullTextInText(): TextView =
        binding.root.findViewById(R.id.full_text) as TextView
    override fun getTextControlInText(): EmojiTextView =
        binding.root.findViewById(R.id.text_content)
    override val titleText: ObservableField<String> = ObservableField()
    override val videoUrl: ObservableField<String> = ObservableField()
    override val videoCover: ObservableField<String> = ObservableField()
    fun addTestData() {
        // Only positions 0 and 1 get the notice and the text. Every position gets the cover, the
        // comment values, the three tags and the five identical faces.
        if (position == 0) {
            setNotifyInfo("", "游研社关注了该内容")
            // The texts for positions 0 and 1 differ only in the trailing marker, <link> here and
            // <video> at position 1.
            setTextFieldValue("守望先锋新地图Chateau Guillard", "1.尽量1v1 如果出现第三者，或者英雄克制2.注意听脚步声，看周边情况，防止被人阴了。3.记下血包位置。没血的时候只有...<link>", { s, sp -> })
        } else if (position == 1) {
            setNotifyInfo("", "游研社关注了该内容")
            setTextFieldValue("守望先锋新地图Chateau Guillard", "1.尽量1v1 如果出现第三者，或者英雄克制2.注意听脚步声，看周边情况，防止被人阴了。3.记下血包位置。没血的时候只有...<video>", { s, sp -> })
        }
        // The cover gets a sample image, while the video address is set to an empty string.
        setVideoFieldValue("http://h.hiphotos.baidu.com/image/pic/item/dc54564e9258d109d453a978d858ccbf6d814d43.jpg", "")
        setComment(0, 20, 1234545)
        addItemTags(listOf("经验分享", "游戏问答", "守望先锋"))
        addPraiseFaces(listOf(
                "https://github.com/fluidicon.png",
                "https://github.com/fluidicon.png",
                "https://github.com/fluidicon.png",
                "https://github.com/fluidicon.png",
                "https://github.com/fluidicon.png"))
    }

    fun setViewScale(view: View): String {
        TimeFormatter.applyScale(view)
        return ""
    }
}
