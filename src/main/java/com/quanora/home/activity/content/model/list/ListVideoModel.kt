/*
 * Backs a video list item with a thumbnail cover, a play action that opens the video URL in a web
 * page, and an item click that opens the article detail.
 */
package com.quanora.home.activity.content.model.list

import android.databinding.ObservableField
import android.view.View
import com.quanora.common.model.ObservableModel
import com.quanora.common.util.ImageUrlHelper
import com.quanora.home.activity.HomeDetailActivity
import com.quanora.home.entity.Data
import com.quanora.user.activity.SimpleWebActivity

class ListVideoModel(val data: Data, val fromTopicId: String = "",
		     val fromTopicAdminUid: String = "",val logType: Int? = 0) : ObservableModel() {

	val videoCover: ObservableField<String> = ObservableField(ImageUrlHelper.thumbnailUrl(data.cover))

	fun clickPlayVideo(v: View) {
		SimpleWebActivity.openPage(data.video)
	}

	fun onClickItem(v: View) {
		// A non-empty fromTopicId sends the click through the topic-aware detail route along with
		// the topic admin uid.
		if (fromTopicId.isNotEmpty()) {
			HomeDetailActivity.navigator.openTopic(data.articleId, fromTopicId, fromTopicAdminUid, logType = logType)
		} else {
			HomeDetailActivity.navigator.open(data.articleId, logType = logType)
		}

	}

}
