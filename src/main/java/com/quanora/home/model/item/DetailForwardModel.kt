/*
 * Fills the detail view for a forwarded article: the outer post goes into the text fields, and the
 * original article goes into the forward, long-article, video or image fields. A DetailEntity
 * comes in through addData or addDeleteForward. The header observables inherited from
 * DetailHeadModel are set first, and the body is then pushed into the layout through the interface
 * setters. Images need bindImagesControl to have cached a FlexboxLayout first. The click handlers
 * read the stored detail to open the original article, its photos or its video, or to follow the
 * author.
 */
package com.quanora.home.model.item

import android.databinding.ObservableField
import android.databinding.ViewDataBinding
import android.view.View
import android.widget.TextView
import com.google.android.flexbox.FlexboxLayout
import com.pawegio.kandroid.runDelayedOnUiThread
import com.quanora.common.activity.BaseActivity
import com.quanora.common.adapter.UniversalAdapter
import com.quanora.common.listener.ConfirmListener
import com.quanora.common.logreport.entity.RecommendEntity
import com.quanora.common.util.ImageUrlHelper
import com.quanora.home.R
import com.quanora.home.activity.HomeDetailActivity
import com.quanora.home.entity.DetailEntity
import com.quanora.home.utils.ImageGridLayouter
import com.quanora.home.utils.TimeFormatter
import com.quanora.user.dialog.ConfirmDialog
import com.quanora.user.gsyvideoplayer.GsyVideoActivity
import com.quanora.user.info.UserInfo
import com.quanora.user.photoview.MyPhotoView
import com.quanora.user.photoview.PhotoEntity
import com.quanora.common.util.NetworkUtils2
import com.quanora.user.widget.EmojiTextView

/**
 * The init block is handed up to DetailHeadModel by casting it to the parent's receiver type.
 */
class DetailForwardModel(private val activity: BaseActivity, private val recommendEntity: RecommendEntity?, init: DetailForwardModel.() -> Unit)
    : DetailHeadModel(activity, init as DetailHeadModel.() -> Unit), ForwardFields, LongFields, TextFields, VideoDetailFields {
    //long
    override val coverLong: ObservableField<String> = ObservableField()
    override val titleLong: ObservableField<String> = ObservableField()
    //text
    override val titleText: ObservableField<String> = ObservableField()
    //video
    override val coverVideo: ObservableField<String> = ObservableField()


    /**
     * Only bindImagesControl sets this; while it is null, addImages skips all image work.
     */
    private var cacheFlexBox: FlexboxLayout? = null

    /**
     * Holds the URL when the original article has exactly one image, and is set to "" when the
     * list is empty.
     */
    val image: ObservableField<String> = ObservableField("")
    /**
     * textControlInText
     */
    override fun getTextControlInText(): EmojiTextView =
        binding.root.findViewById<EmojiTextView>(R.id.text_content)
    /**
     * These getters look the view up in binding.root on every call instead of caching it.
     */
    override fun getFullTextInText(): TextView =
        binding.root.findViewById<TextView>(R.id.full_text)

    /**
     * textControlInForward
     */
    override val textControlInForward: EmojiTextView
        get() = binding.root.findViewById<EmojiTextView>(R.id.forward_content)
    override val fullTextInForward: TextView
        get() = binding.root.findViewById<TextView>(R.id.forward_full)
    override val titleControlInForward: TextView
        get() = binding.root.findViewById<TextView>(R.id.forward_title)


    /**
     * Returning false from the listener leaves the long-click unconsumed after the copy alert
     * opens.
     */
    override fun onBindViewHolder(position: Int, binding: ViewDataBinding, itemModel: UniversalAdapter.MultiItemModel<*>): Boolean {
        binding.root.setOnLongClickListener {
            showCopyContentAlert(activity)
            false
        }
        return super.onBindViewHolder(position, binding, itemModel)
    }

    fun addData(detailEntity: DetailEntity) {
        detail = detailEntity
        nick.set(detailEntity.author.nickname)
        pub.set(TimeFormatter.formatTime(context, detailEntity.publishTime))
        attention.set(detailEntity.isWatchAuthor)
        attentionOpen.set(detailEntity.author.userId == UserInfo.uid)
        this.addItemTags(detailEntity.tags)
        userId = detailEntity.author.userId.toString()

        // Header observables are set at once, but the body is filled 100 ms later on the UI
        // thread, so nothing may assume the content views are filled when addData returns.
        runDelayedOnUiThread(100) {
            //text为主文章
            setTextFieldValue(detailEntity.title, detailEntity.content, null, -1)
            //forward为被转发文章
            val originArticle = detailEntity.originArticle
            // Every "@" is stripped from the nickname before one is prefixed, so "@amy" becomes
            // "@amy", not "@@amy".
            val titleForward = "@${originArticle.author?.nickname?.replace("@", "")}"

            // showType 3 puts the summary into the long-article forward layout, and every other
            // type shows the full content.
            when (originArticle.showType) {
                3 -> {
                    setForwardLongValue(titleForward, originArticle.summary, contentClick, {
                        openUser(it)
                    })
                }
                else -> {
                    setForwardFieldValue(titleForward, originArticle.content, contentClick, {
                        openUser(it)
                    })
                }
            }

            //视频，图片，长图
            if (!originArticle.video.isNullOrEmpty()) {
                setVideoFieldValue(originArticle.cover)
            } else if (!originArticle.images.isNullOrEmpty()) {
                val imageList = arrayListOf<String>()
                val photoList = arrayListOf<PhotoEntity>()
                // imageList gets original-size URLs for the grid, and photoList keeps the raw
                // imageUrl for the viewer. Both are filled in the same order, so a clicked grid
                // index maps to the same photo.
                originArticle.images!!.forEach {
                    imageList.add(ImageUrlHelper.originalUrl(it.imageUrl))
                    photoList.add(PhotoEntity(it.imageUrl, it.height, it.width))
                }
                addImages(imageList) {
                    MyPhotoView.launch(photoList, it)
                }
            } else if (originArticle.showType == 3) {
                setLongFieldValue(originArticle.title, ImageUrlHelper.originalUrl(originArticle.cover))
            }
        }
    }

    /**
     * 已经删除的转发内容
     */
    fun addDeleteForward(detailEntity: DetailEntity) {
        // Same header setup as addData, but it runs synchronously and sets no media;
        // setDeleteForward then shows the original as removed.
        detail = detailEntity
        nick.set(detailEntity.author.nickname)
        pub.set(TimeFormatter.formatTime(context, detailEntity.publishTime))
        attention.set(detailEntity.isWatchAuthor)
        attentionOpen.set(detailEntity.author.userId == UserInfo.uid)
        this.addItemTags(detailEntity.tags)
        userId = detailEntity.author.userId.toString()
        setTextFieldValue(detailEntity.title, detailEntity.content, null, -1)
        setDeleteForward()
    }

    /**
     * The empty string it returns carries no data; the call matters because it caches the flexbox
     * used by addImages.
     */
    fun bindImagesControl(flexbox: FlexboxLayout): String {
        cacheFlexBox = flexbox
        return ""
    }

    fun addImages(images: List<String>, onImageClick: ((position: Int) -> Unit)?) {
        cacheFlexBox?.run {
            visibility = View.VISIBLE
            when {
                // Two or more images are laid out by ImageGridLayouter with the click callback. A
                // single image only sets image and ignores onImageClick. Zero images hide the box.
                images.size > 1 -> {
                    //build image grid
                    ImageGridLayouter.layout(images, onImageClick, this)
                    visibility = View.VISIBLE
                }
                images.size == 1 -> {
                    image.set(images[0])
                }
                else -> {
                    image.set("")
                    visibility = View.GONE
                }
            }
        }
    }

    fun onClickForward(v: View) {
        // If detail is not set yet, an empty id is passed.
        HomeDetailActivity.open(detail?.srcArticleId ?: "")
    }

    fun onClickOne(v: View) {
        // The viewer gets original-size URLs and opens at index 0; if detail or its images are
        // null, the list is empty.
        val photoList = arrayListOf<PhotoEntity>()
        detail?.originArticle?.images?.forEach {
            photoList.add(PhotoEntity(ImageUrlHelper.originalUrl(it.imageUrl), it.height, it.width))
        }
        MyPhotoView.launch(photoList, 0)
    }

    override fun onClickFollow(v: View) {
        // detail is force-unwrapped here, so addData or addDeleteForward must have run first.
        detail!!.author.userId.run { setAttentionUser(this) }
    }

    override fun onclickVideo(v: View) {
        // The video plays at once only when the network type string equals "wifi"; any other type
        // asks for confirmation first.
        if ((NetworkUtils2.getNetworkType() == "wifi")) {
            val video = detail?.originArticle?.video
            GsyVideoActivity.launch(video)
        } else {
            ConfirmDialog(activity, "不在wifi下,是否继续播放", object : ConfirmListener {
                override fun onCancel() {
                    TODO("not implemented")
                }

                override fun onSure() {
                    GsyVideoActivity.launch(detail?.originArticle?.video)
                }
            }).show()
        }
    }


}
