/*
 * Backs a single-image view. It exposes original-size URLs, and a tap opens the photo viewer.
 */
package com.quanora.home.content.model

import android.databinding.ObservableArrayList
import android.view.View

import com.quanora.common.model.ObservableModel
import com.quanora.common.util.ImageUrlHelper
import com.quanora.home.entity.Data
import com.quanora.user.photoview.MyPhotoView
import com.quanora.user.photoview.PhotoEntity

class SingleImageModel(val data: Data) : ObservableModel() {

    val images = ObservableArrayList<String>()

    init {
        data.images.forEach {
            // Uses originalUrl rather than a thumbnail, because one image fills the larger slot.
            images.add(ImageUrlHelper.originalUrl(it.imageUrl))
        }
    }

    fun onImageClick(v: View) {
        val list = ArrayList<PhotoEntity>()
        data.images.forEach {
            list.add(PhotoEntity(it.imageUrl, it.height, it.width))
        }
        // Always starts at the first image, even when data.images holds more than one.
        MyPhotoView.launch(list, 0)
    }

}
