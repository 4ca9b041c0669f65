/*
 * Backs a multi-image grid. It exposes thumbnail URLs for display, and a tap opens the photo
 * viewer with every image at the tapped position.
 */
package com.quanora.home.content.model

import android.databinding.ObservableArrayList
import android.view.View

import com.quanora.common.model.ObservableModel
import com.quanora.common.util.ImageUrlHelper
import com.quanora.home.entity.Data
import com.quanora.user.photoview.MyPhotoView
import com.quanora.user.photoview.PhotoEntity

class MultiImageModel(val data: Data) : ObservableModel() {

    val images = ObservableArrayList<String>()

    /**
     * The thumbnails keep the order of data.images, so grid position i and viewer index i refer to
     * the same image.
     */
    init {
        data.images.forEach {
            images.add(ImageUrlHelper.thumbnailUrl(it.imageUrl))
        }
    }

    fun onImageClick(v: View, index: Int) {
        val list = ArrayList<PhotoEntity>()
        data.images.forEach {
            // The viewer gets the raw imageUrl, not the thumbnail, together with its height and
            // width.
            list.add(PhotoEntity(it.imageUrl, it.height, it.width))
        }
        MyPhotoView.launch(list, index)
    }

}
