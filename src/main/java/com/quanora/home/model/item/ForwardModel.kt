/*
 * A home feed item for a forwarded post that combines the text, long-article, forward, image and
 * video field interfaces over one binding. It finds the text and forward views by id on
 * binding.root each time they are read. Images and tags are stored first, by addImages and the tag
 * setters, and used later through onImageClick and bindNewTagLinear. forwardCardClick opens the
 * detail screen for the source article and maps the page string to a numeric log type.
 */
package com.quanora.home.model.item

import android.databinding.ObservableArrayList
import android.databinding.ObservableField
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.quanora.home.R
import com.quanora.home.activity.HomeDetailActivity
import com.quanora.home.entity.Tag
import com.quanora.home.model.include.HomeItemModel
import com.quanora.user.widget.EmojiTextView

class ForwardModel(articleId: String, page: String, init: (ForwardModel) -> Unit) : HomeItemModel(articleId, page, init as (HomeItemModel) -> Unit),
        TextFields, LongFields, ForwardFields, ImageFields, VideoFields {

    override val coverLong: ObservableField<String> = ObservableField()
    override val titleLong: ObservableField<String> = ObservableField()
    override fun getTextControlInText(): EmojiTextView =
        binding.root.findViewById(R.id.text_content) as EmojiTextView
    override fun getFullTextInText(): TextView =
        binding.root.findViewById(R.id.full_text) as TextView
    /**
     * The getter looks the view up on every read instead of caching it.
     */
    override val titleControlInForward: TextView
        get() = binding.root.findViewById(R.id.forward_title) as TextView
    override val textControlInForward: EmojiTextView
        get() = binding.root.findViewById(R.id.forward_content) as EmojiTextView
    override val fullTextInForward: TextView
        get() = binding.root.findViewById(R.id.forward_full) as TextView
    override val titleText: ObservableField<String> = ObservableField()
    override val videoUrl: ObservableField<String> = ObservableField()
    override val videoCover: ObservableField<String> = ObservableField()
    override val images = ObservableArrayList<String>()

    /**
     * Fills every section with fixed sample values.
     */
    fun addTestData() {
        setTextFieldValue(null, "转发内容//@我的小号：致敬先辈！", null)
        setForwardFieldValue("@我的小号", "小学生周密聚会简直开心要跳舞来，致敬先辈！", null)
        setLongFieldValue("2.5D风格的Landing Page设计", "http://h.hiphotos.baidu.com/image/pic/item/dc54564e9258d109d453a978d858ccbf6d814d43.jpg")
        setComment(0, 20, 1234545)
        addPraiseFaces(listOf("https://github.com/fluidicon.png","https://github.com/fluidicon.png",
                "https://github.com/fluidicon.png", "https://github.com/fluidicon.png", "https://github.com/fluidicon.png"))
        addItemTags(listOf("经验分享", "游戏问答", "守望先锋"))
    }

    fun forwardCardClick(v: View) {
        // Stays 0 for any page not listed below, e.g. "essence" gives 6, "tag_list" gives 5 and an
        // unknown page gives 0.
        var apge = 0
        when (page) {
            "boutique" -> {
                apge = 1
            }
            "attention" -> {
                apge = 2
            }

            "classify" -> {
                apge = 3
            }
            "user" -> {
                apge = 9
            }

            "essence" -> {
                //精华
                apge = 6
            }
            "tag_list" ->{  //标签
                apge=5
            }
        }

        // Opens srcArticleId when data carries one; when data or that id is null it opens this
        // item's own articleId.
        HomeDetailActivity.navigator.open(data?.srcArticleId ?: articleId, logType = apge)
    }
    //<editor-fold desc="Image">

    private var imagesListener: ((Int) -> Unit)? = null
    /**
     * Passes the tapped index to the callback from the latest addImages call; nothing happens
     * before that call or when it passed null.
     */
    override fun onImageClick(position: Int) {
        imagesListener?.invoke(position)
    }

    fun addImages(images: List<String>, imagesListener: ((Int) -> Unit)?) {
        this.imagesListener = imagesListener
        // Clearing and refilling changes the same observable list in place, so whatever is bound
        // to images sees the new items.
        this.images.clear()
        this.images.addAll(images)
    }
    //</editor-frag>
    //<editor-fold desc="tags"
    private var tagsListener: ((LinearLayout) -> Unit)? = null
    fun setItemTags(list: List<Tag>?) {
        // Only stores a closure; the tag names are mapped when bindNewTagLinear runs it, and a
        // null list passes null through.
        this.tagsListener = { setTags -> addItemTags(list?.map { it.name }, null, setTags) }
    }

    fun addItemTags(list: List<String>?) {
        // Replaces any callback set by setItemTags, so the last setter called wins.
        this.tagsListener = { setTags -> addItemTags(list, null, setTags) }
    }

    /**
     * Draws the stored tags into the given layout; before either tag setter runs it does nothing,
     * and it always returns an empty string.
     */
    fun bindNewTagLinear(linear: LinearLayout): String {
        tagsListener?.invoke(linear)
        return ""
    }
    //</editor-frag>
}
