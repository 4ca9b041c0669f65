/*
 * Prepares a forwarded article's images for display. The constructor turns detail.images into
 * thumbnail URLs plus full-size PhotoEntity records, and bindData chooses a layout by count.
 * Several thumbnails go to a FlexboxLayout grid, exactly one goes to the image field, and none
 * clears the field and hides the grid.
 */
package com.quanora.home.activity.content.model.forward

import android.databinding.ObservableField
import android.view.View
import android.view.ViewTreeObserver

import com.google.android.flexbox.FlexboxLayout
import com.quanora.common.util.ImageUrlHelper
import com.quanora.common.model.ObservableModel
import com.quanora.home.entity.OriginArticle
import com.quanora.home.utils.ImageGridLayouter
import com.quanora.user.photoview.PhotoEntity

class DetailImageForwardModel(val detail: OriginArticle) : ObservableModel() {

    private val thumbList = ArrayList<String>()
    private val photoEntityList = ArrayList<PhotoEntity>()
    val image: ObservableField<String> by lazy { ObservableField<String>() }

    init {
        detail.images?.forEach {
            /*在此处转化图片地址*/
            thumbList.add(ImageUrlHelper.thumbnailUrl(it.imageUrl))
            photoEntityList.add(PhotoEntity(it.imageUrl, it.height, it.width))
        }

    }

    fun bindData(flexboxLayout: FlexboxLayout) {
        if (thumbList.size > 1) {
            flexboxLayout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The listener removes itself so the grid is built only once, after the layout
                    // has been measured.
                    flexboxLayout.viewTreeObserver.removeGlobalOnLayoutListener(this)
                    ImageGridLayouter.layout(thumbList, null, flexboxLayout)
                }
            })
            flexboxLayout.visibility = View.VISIBLE
        } else if (thumbList.size == 1) {
            // With exactly one image, the flexbox visibility is left unchanged.
            image.set(thumbList.get(0))
        } else {
            image.set("")
            flexboxLayout.visibility = View.GONE
        }
    }
}
