/*
 * Turns the detail's image list into display URLs plus full-size PhotoEntity records for the photo
 * viewer, all built once in init. bindData picks the view by count: a FlexboxLayout grid for
 * several images, the single image field for one, and an empty, hidden layout for none. A tap on
 * the grid or the single image opens MyPhotoView over photoEntityList at the tapped index.
 */
package com.quanora.home.activity.content.model.detail

import android.databinding.ObservableField
import android.view.View
import android.view.ViewTreeObserver
import com.google.android.flexbox.FlexboxLayout
import com.quanora.common.app.AppContextHolder
import com.quanora.common.extend.dpToPx
import com.quanora.common.model.ObservableModel
import com.quanora.common.util.ImageUrlHelper
import com.quanora.home.entity.DetailEntity
import com.quanora.home.utils.ImageGridLayouter
import com.quanora.user.photoview.MyPhotoView
import com.quanora.user.photoview.PhotoEntity

class DetailImageModel(val detail:DetailEntity):ObservableModel() {
    val image: ObservableField<String> by lazy { ObservableField<String>() }
    /**
     * Kept index-aligned with photoEntityList: each image adds one entry to both, so a grid index
     * also selects the matching viewer photo.
     */
    private val thumbList = arrayListOf<String>()
    private val photoEntityList = arrayListOf<PhotoEntity>()

    init {
        // Only a lone image may be shown at its original URL; with several images, every entry is
        // a thumbnail.
        if (detail.images.size == 1) {
            val thumbSize = dpToPx(AppContextHolder.getContext(),462f).toInt()
            detail.images.forEach {
                if (it.width > 0 && it.height > 0) {
                    // Example: if thumbSize were 1000, an image with height 2000 and width 600
                    // counts as extra tall (2000/3 = 666 > 600) and gets a thumbnail.
                    if (it.height > thumbSize && it.height / 3 > it.width) {// 超高
                        thumbList.add(ImageUrlHelper.thumbnailUrl(it.imageUrl))
                    } else if (it.width > thumbSize && it.width / 3 > it.height) {// 超宽
                        thumbList.add(ImageUrlHelper.thumbnailUrl(it.imageUrl))
                    } else if (it.width <= thumbSize && it.height <= thumbSize) {// 长宽相对都不大
                        thumbList.add(it.imageUrl)
                    } else {
                        thumbList.add(ImageUrlHelper.thumbnailUrl(it.imageUrl))
                    }
                } else {
                    thumbList.add(ImageUrlHelper.thumbnailUrl(it.imageUrl))
                }
                photoEntityList.add(PhotoEntity(it.imageUrl,it.height,it.width))
            }
        } else {
            detail.images.forEach {
                thumbList.add(ImageUrlHelper.thumbnailUrl(it.imageUrl))
                photoEntityList.add(PhotoEntity(it.imageUrl,it.height,it.width))
            }
        }


    }

    fun bindData(flexboxLayout: FlexboxLayout){
        if (thumbList.size > 1) {
            // The grid is built on the first global layout, and the listener removes itself, so
            // ImageGridLayouter runs once per bindData call.
            flexboxLayout.viewTreeObserver.addOnGlobalLayoutListener(object :ViewTreeObserver.OnGlobalLayoutListener{
                override fun onGlobalLayout() {
                    flexboxLayout.viewTreeObserver.removeGlobalOnLayoutListener(this)
                    ImageGridLayouter.layout(thumbList,{
                        MyPhotoView.launch(photoEntityList,it)
                    },flexboxLayout)
                }
            })
            flexboxLayout.visibility = View.VISIBLE
        } else if (thumbList.size == 1) {
            image.set(thumbList[0])
        } else {
            image.set("")
            flexboxLayout.visibility = View.GONE
        }
    }

    fun onClickOne(v:View){
        MyPhotoView.launch(photoEntityList,0)
    }



}
