/*
 * Wraps one feed Data item for a long plain-text row: a cover URL field for binding, built lazily
 * from data.cover through ImageUrlHelper.thumbnailUrl, and a click handler that picks which
 * article route to open.
 */
package com.quanora.home.activity.content.model.list

import android.databinding.ObservableField
import android.text.TextUtils
import android.view.View
import com.quanora.common.model.ObservableModel
import com.quanora.common.util.ImageUrlHelper
import com.quanora.home.activity.HomeDetailActivity
import com.quanora.home.entity.Data

class ListLongPlaintModel(val data: Data, val fromTopicId: String = "",
                          val fromTopicAdminUid: String = "", val logType: Int? = 0) : ObservableModel() {

    val cover by lazy { ObservableField(ImageUrlHelper.thumbnailUrl(data.cover)) }

    /**
     * A non-empty fromTopicId selects openTopic, which also receives the topic id and admin uid.
     * The empty default selects plain open. logType is forwarded in both cases.
     */
    fun onClickItem(v: View) {
        if (!TextUtils.isEmpty(fromTopicId)) {
            HomeDetailActivity.navigator.openTopic(data.articleId, fromTopicId, fromTopicAdminUid, logType = logType)
        } else {
            HomeDetailActivity.navigator.open(data.articleId, logType = logType)
        }
    }
}
