/*
 * Backs a home item that shows a title, formatted body text and a list of image URLs, with an
 * optional click handler for the images. Text handling comes from the TextFields defaults, and
 * both view lookups read from the binding provided by HomeItemModel, so they only work once that
 * binding exists. addImages replaces the image list and the click listener together, and
 * onImageClick forwards the tapped index to whichever listener was stored last.
 */
package com.quanora.home.model.item

import android.app.Activity
import android.databinding.ObservableArrayList
import android.databinding.ObservableField
import android.widget.TextView
import com.quanora.home.R
import com.quanora.home.model.include.HomeItemModel
import com.quanora.home.model.include.HtmlType
import com.quanora.user.widget.EmojiTextView

class ImageModel : HomeItemModel, ImageFields, TextFields {

    override val titleText: ObservableField<String> = ObservableField<String>()
    override val images: ObservableArrayList<String> = ObservableArrayList()

    /**
     * Set only through addImages; while it is null, image taps do nothing.
     */
    private var imagesListener: ((Int) -> Unit)? = null

    override fun setTextFieldValue(s: String?, sequence: CharSequence?, callback: ((HtmlType, String) -> Unit)?, maxLines: Int) {
        super<TextFields>.setTextFieldValue(s, sequence, callback, maxLines)
    }

    override fun showCopyContentAlert(activity: Activity) {
        super<TextFields>.showCopyContentAlert(activity)
    }

    override fun getTextControlInText(): EmojiTextView {
        // Looked up on every call; if the view is absent, casting null to this non-null type
        // throws.
        return binding.root.findViewById(R.id.text_content) as EmojiTextView
    }

    override fun getFullTextInText(): TextView {
        return binding.root.findViewById(R.id.full_text) as TextView
    }

    override fun onImageClick(index:Int){
        imagesListener?.invoke(index)
    }

    /**
     * Function types are erased at runtime, so this cast only retypes init and checks nothing at
     * this point.
     */
    constructor(articleId: String, page: String, init:((ImageModel) -> Unit)): super(articleId, page, init as (HomeItemModel) -> Unit)

    /**
     * Fills in fixed values. No maxLines is passed, so the TextFields default of 7 applies, and
     * the null sequence leaves the body untouched, so only the title is set. The image count
     * follows position: 3 gives one URL, 4 gives three, 5 gives seven, and any other position adds
     * none and leaves images as they were.
     */
    fun addTestData() {
        setTextFieldValue("守望先锋新地图Chateau Guillard", null, null)
        setComment(0, 20, 1234545)
        addItemTags(listOf("经验分享", "游戏问答", "守望先锋"))
        addPraiseFaces(listOf("https://github.com/fluidicon.png", "https://github.com/fluidicon.png", "https://github.com/fluidicon.png", "https://github.com/fluidicon.png", "https://github.com/fluidicon.png"))
        when (position) {
            3 -> {
                setNotifyInfo("", "猜你喜欢")
                addImages(listOf("http://h.hiphotos.baidu.com/image/pic/item/dc54564e9258d109d453a978d858ccbf6d814d43.jpg"))
            }
            4 -> {
                setNotifyInfo("", "推广")
                addImages(listOf("http://h.hiphotos.baidu.com/image/pic/item/dc54564e9258d109d453a978d858ccbf6d814d43.jpg",
                        "http://h.hiphotos.baidu.com/image/pic/item/dc54564e9258d109d453a978d858ccbf6d814d43.jpg",
                        "http://h.hiphotos.baidu.com/image/pic/item/dc54564e9258d109d453a978d858ccbf6d814d43.jpg"))
            }
            5 -> {
                setNotifyInfo("", "游研社下载了文档")
                addImages(listOf("http://h.hiphotos.baidu.com/image/pic/item/dc54564e9258d109d453a978d858ccbf6d814d43.jpg",
                        "http://h.hiphotos.baidu.com/image/pic/item/dc54564e9258d109d453a978d858ccbf6d814d43.jpg",
                        "http://h.hiphotos.baidu.com/image/pic/item/dc54564e9258d109d453a978d858ccbf6d814d43.jpg",
                        "http://h.hiphotos.baidu.com/image/pic/item/dc54564e9258d109d453a978d858ccbf6d814d43.jpg",
                        "http://h.hiphotos.baidu.com/image/pic/item/dc54564e9258d109d453a978d858ccbf6d814d43.jpg",
                        "http://h.hiphotos.baidu.com/image/pic/item/dc54564e9258d109d453a978d858ccbf6d814d43.jpg",
                        "http://h.hiphotos.baidu.com/image/pic/item/dc54564e9258d109d453a978d858ccbf6d814d43.jpg"))
            }
        }
    }

    /**
     * Each call replaces the stored listener, so leaving it out clears any earlier one. The list
     * is cleared before adding, so the new URLs replace the old ones rather than extend them, and
     * observers see a removal followed by an insertion.
     */
    fun addImages(images: List<String>,imagesListener:((Index:Int) -> Unit)? = null) {
        this.imagesListener = imagesListener
        this.images.clear()
        this.images.addAll(images)
    }

}
