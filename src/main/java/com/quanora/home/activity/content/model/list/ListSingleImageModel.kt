/*
 * Backs a single-image list row. At construction it picks, for each entry of data.images, either
 * the raw URL or its ImageUrlHelper.thumbnailUrl form. The choice depends on the image's pixel
 * size against a 462 dp threshold, and the chosen URLs go into an observable list for binding.
 * Tapping the image opens MyPhotoView over all images at position 0. Tapping the row opens the
 * article.
 */
package com.quanora.home.activity.content.model.list

import android.databinding.ObservableArrayList
import android.text.TextUtils
import android.view.View
import com.quanora.common.app.AppContextHolder
import com.quanora.common.extend.dpToPx
import com.quanora.common.model.ObservableModel
import com.quanora.common.util.ImageUrlHelper
import com.quanora.home.activity.HomeDetailActivity
import com.quanora.home.entity.Data
import com.quanora.user.photoview.MyPhotoView
import com.quanora.user.photoview.PhotoEntity

class ListSingleImageModel(val data: Data, val fromTopicId: String = "",
                           val fromTopicAdminUid: String = "", val logType: Int? = 0) : ObservableModel() {

    val images = ObservableArrayList<String>()

    init {
        // The threshold is 462 dp converted to pixels for the app context, then compared against
        // the raw width and height of each image.
        val dp = dpToPx(AppContextHolder.getContext(), 462f).toInt()
        for (l in data.images) {
            // A width or height of zero or less skips the size checks and falls through to the
            // thumbnail.
            if (l.width > 0 && l.height > 0) {
                // Tall case: taller than the threshold and more than three times as tall as wide,
                // using integer division. For example, height 2000 and width 600 give 2000 / 3 =
                // 666 > 600, so that image gets a thumbnail when 2000 exceeds the threshold.
                if (l.height > dp && l.height / 3 > l.width) {
                    //处理长图和宽图
                    images.add(ImageUrlHelper.thumbnailUrl(l.imageUrl))
                } else if (l.width > dp && l.width / 3 > l.height) {
                    //处理长图和宽图
                    images.add(ImageUrlHelper.thumbnailUrl(l.imageUrl))
                } else if (l.width <= dp && l.height <= dp) {
                    //处理较小图
                    images.add(l.imageUrl)
                } else {
                    images.add(ImageUrlHelper.thumbnailUrl(l.imageUrl))
                }
            } else {
                images.add(ImageUrlHelper.thumbnailUrl(l.imageUrl))
            }
        }
    }

    /**
     * The position is fixed at 0, but every entry of data.images is still passed with its raw URL
     * and size.
     */
    fun onImageClick(v: View) {
        val photoEntity: ArrayList<PhotoEntity> = arrayListOf()
        for (da in data.images) {
            photoEntity.add(PhotoEntity(da.imageUrl, da.height, da.width))
        }
        MyPhotoView.launch(photoEntity, 0)
    }

    fun onClickItem(v: View) {
        if (!TextUtils.isEmpty(fromTopicId)) {
            HomeDetailActivity.navigator.openTopic(data.articleId, fromTopicId, fromTopicAdminUid, logType = logType)
        } else {
            HomeDetailActivity.navigator.open(data.articleId, logType = logType)
        }
    }
}
