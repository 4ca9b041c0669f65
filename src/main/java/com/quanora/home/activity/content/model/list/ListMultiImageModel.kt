/*
 * Backs a multi-image list row. At construction it copies each image of data into an observable
 * list for binding, passing each URL through ImageUrlHelper.originalUrl. Its handlers open either
 * a photo viewer or the article page.
 */
package com.quanora.home.activity.content.model.list

import android.databinding.ObservableArrayList
import android.text.TextUtils
import android.view.View
import com.quanora.common.model.ObservableModel
import com.quanora.common.util.ImageUrlHelper
import com.quanora.home.activity.HomeDetailActivity
import com.quanora.home.entity.Data
import com.quanora.user.photoview.MyPhotoView
import com.quanora.user.photoview.PhotoEntity

class ListMultiImageModel (val data: Data, val fromTopicId: String = "",
                           val fromTopicAdminUid: String = "", val logType: Int? = 0) : ObservableModel() {

    /**
     * Filled once in init, in the same order as data.images, so bound position i matches
     * data.images[i].
     */
    val images = ObservableArrayList<String>()

    init {
        for (l in data.images) {
            images.add(ImageUrlHelper.originalUrl(l.imageUrl))
        }
    }

    /**
     * Builds the viewer list from the raw imageUrl values with their height and width, not from
     * the converted URLs in images. The tapped position i is handed to MyPhotoView.launch
     * unchanged.
     */
    fun onImageClick(v: View, i: Int) {
        val photoEntity: ArrayList<PhotoEntity> = arrayListOf()
        for (da in data.images) {
            photoEntity.add(PhotoEntity(da.imageUrl, da.height, da.width))
        }
        MyPhotoView.launch(photoEntity, i)
    }

    /**
     * Same topic-versus-plain routing as the other list models: a non-empty fromTopicId picks
     * openTopic.
     */
    fun onClickItem(v: View) {
        if (!TextUtils.isEmpty(fromTopicId)) {
            HomeDetailActivity.navigator.openTopic(data.articleId, fromTopicId, fromTopicAdminUid, logType = logType)
        } else {
            HomeDetailActivity.navigator.open(data.articleId, logType = logType)
        }
    }
}
