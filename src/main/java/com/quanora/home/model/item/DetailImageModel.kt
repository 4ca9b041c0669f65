/*
 * Builds the detail item for a post with text and images. addData copies a DetailEntity into the
 * header's observable fields, fills the text after a short delay and picks a URL for each image.
 * Image display is deferred: addImages only stores a closure, and bindImagesControl later runs it
 * on the FlexboxLayout, either laying out a grid for several images or setting the single-image
 * field. Tapping a grid image opens MyPhotoView at that index, while onClickOne opens it at index
 * 0.
 */
package com.quanora.home.model.item

import android.app.Activity
import android.databinding.ObservableField
import android.databinding.ViewDataBinding
import android.view.View
import android.widget.TextView
import com.google.android.flexbox.FlexboxLayout
import com.pawegio.kandroid.runDelayedOnUiThread
import com.quanora.common.activity.BaseActivity
import com.quanora.common.adapter.UniversalAdapter
import com.quanora.common.extend.dpToPx
import com.quanora.common.app.AppContextHolder
import com.quanora.common.util.ImageUrlHelper
import com.quanora.common.logreport.entity.RecommendEntity
import com.quanora.home.entity.DetailEntity
import com.quanora.home.model.include.HtmlType
import com.quanora.home.utils.ImageGridLayouter
import com.quanora.home.utils.TimeFormatter
import com.quanora.user.info.UserInfo
import com.quanora.user.photoview.MyPhotoView
import com.quanora.user.photoview.PhotoEntity
import com.quanora.user.widget.EmojiTextView

class DetailImageModel(private val activity: BaseActivity, private val recommendEntity: RecommendEntity?, init: DetailImageModel.() -> Unit) : DetailHeadModel(activity, init as DetailHeadModel.() -> Unit), TextFields {

    /**
     * Set by addImages and run by bindImagesControl; until addImages has run, binding the image
     * container does nothing.
     */
    private var imagesListener: ((FlexboxLayout) -> Unit)? = null

    override val titleText = ObservableField<String>()

    override fun setTextFieldValue(viewId: String?, s: CharSequence?, onClick: ((type: HtmlType, url: String) -> Unit)?, maxLines: Int) {
        super<TextFields>.setTextFieldValue(viewId, s, onClick, maxLines)
    }

    override fun getTextControlInText() = binding.root.findViewById(com.quanora.home.R.id.text_content) as EmojiTextView

    override fun getFullTextInText() = binding.root.findViewById(com.quanora.home.R.id.full_text) as TextView

    override fun showCopyContentAlert(activity: Activity) {
        super<TextFields>.showCopyContentAlert(activity)
    }

    /**
     * Holds the URL for the one-image case; the addImages closure sets it when exactly one URL is
     * given and clears it to empty when none are.
     */
    private val image: ObservableField<String> = ObservableField("")
    fun getImage(): ObservableField<String> = image

    /**
     * The copy alert is shown on a long press, and the listener's false result reports the press
     * as not consumed; the base binding result is returned unchanged.
     */
    override fun onBindViewHolder(pos: Int, binding: ViewDataBinding, itemModel: UniversalAdapter.MultiItemModel<*>): Boolean {
        binding.root.setOnLongClickListener({
            showCopyContentAlert(activity)
            false
        })
        return super.onBindViewHolder(pos, binding, itemModel)
    }

    /**
     * Header fields, tags and userId are set at once, but title and content are applied 100 ms
     * later on the UI thread, with contentClick as the link handler and maxLines -1.
     */
    fun addData(detailEntity: DetailEntity) {
        this.detail = detailEntity
        nick.set(detailEntity.author.nickname)
        pub.set(TimeFormatter.formatTime(context, detailEntity.publishTime))
        attention.set(detailEntity.isWatchAuthor)
        attentionOpen.set(detailEntity.author.userId == UserInfo.uid)
        userId = detailEntity.author.userId.toString()
        this.addItemTags(detailEntity.tags)
        runDelayedOnUiThread(100L) { setTextFieldValue(detailEntity.title, detailEntity.content, contentClick, -1) }
        if (detailEntity.images != null) {
            val imagesUrl = arrayListOf<String>()
            val m = arrayListOf<PhotoEntity>()
            // maxWidth is 462 dp in pixels; if that comes to 924, a 500x400 image keeps its
            // original URL, while one 300 wide and 1200 high gets a thumbnail because 1200 > 924
            // and 1200 / 3 = 400 > 300.
            if (detailEntity.images.size == 1) {
                val maxWidth: Int = dpToPx(AppContextHolder.getAppContext(), 462f).toInt()
                for (item in detailEntity.images) {
                    m.add(PhotoEntity(item.imageUrl, item.height, item.width))
                    // A single image gets a URL sized by its aspect ratio
                    if (item.width > 0 && item.height > 0) {
                        if (item.height > maxWidth && item.height / 3 > item.width) {
                            imagesUrl.add(ImageUrlHelper.thumbnailUrl(item.imageUrl))
                        } else if (item.width > maxWidth && item.width / 3 > item.height) {
                            imagesUrl.add(ImageUrlHelper.thumbnailUrl(item.imageUrl))
                        } else if (item.width <= maxWidth && item.height <= maxWidth) {
                            // Reached only when both sides are positive and neither exceeds
                            // maxWidth; every other case, including a missing size, falls to a
                            // thumbnail.
                            imagesUrl.add(item.imageUrl)
                        } else {
                            imagesUrl.add(ImageUrlHelper.thumbnailUrl(item.imageUrl))
                        }
                    } else {
                        imagesUrl.add(ImageUrlHelper.thumbnailUrl(item.imageUrl))
                    }
                }
            } else {
                // With several images, or an empty list, each entry gets a thumbnail URL, while m
                // keeps the original URLs for the viewer.
                for (item in detailEntity.images) {
                    m.add(PhotoEntity(item.imageUrl, item.height, item.width))
                    imagesUrl.add(ImageUrlHelper.thumbnailUrl(item.imageUrl))
                }
            }
            // The tap callback opens the viewer at the tapped index only when there is more than
            // one image.
            this@DetailImageModel.addImages(imagesUrl) {
                if (detailEntity.images.size > 1) {
                    MyPhotoView.launch(m, it)
                }
            }
        }
    }

    /**
     * Runs the stored closure on the container and returns an empty string, so a call made before
     * addImages leaves the view untouched.
     */
    fun bindImagesControl(view: FlexboxLayout): String {
        imagesListener?.invoke(view)
        return ""
    }

    /**
     * Only stores the closure; the URLs and listener are captured now and applied when
     * bindImagesControl passes in the container. With exactly one URL, the container's visibility
     * is left as it is.
     */
    fun addImages(imagesUrl: List<String>, listener: ((Int) -> Unit)?) {
        imagesListener = { view ->
            if (imagesUrl.size > 1) {
                ImageGridLayouter.layout(imagesUrl, listener, view)
                view.visibility = View.VISIBLE
            } else if (imagesUrl.size == 1) {
                getImage().set(imagesUrl[0])
            } else {
                getImage().set("")
                view.visibility = View.GONE
            }
        }
    }

    override fun onClickFollow(view: View) {
        // detail!! throws if no entity has been set yet, as before addData.
        setAttentionUser(detail!!.author.userId)
    }

    fun onClickOne(view: View) {
        val m = arrayListOf<PhotoEntity>()
        // With no detail or no images, the list passed to MyPhotoView.launch is empty.
        detail?.images?.mapTo(m) { PhotoEntity(it.imageUrl, it.height, it.width) }
        // Always starts at index 0 with every image, unlike the grid path, which opens at the
        // tapped index.
        MyPhotoView.launch(m, 0)
    }

}
