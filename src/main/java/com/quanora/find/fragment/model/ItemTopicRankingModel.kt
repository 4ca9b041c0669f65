/*
 * Builds the row model for one ranked topic: at construction it copies the entity's title, a
 * thumbnail URL and formatted counts into observable fields, and a tap opens the topic screen for
 * that topicId.
 */
package com.quanora.find.fragment.model

import android.content.Context
import android.databinding.ObservableField
import android.databinding.ObservableInt
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.quanora.common.model.ObservableModel
import com.quanora.common.util.ImageUrlHelper
import com.quanora.find.topic.entity.TopicRankingEntity
import com.quanora.user.richtext.parser.CountFormatter

class ItemTopicRankingModel(val context: Context, val position: Int, val data: TopicRankingEntity, val state:Int = -1, val rank:Int) : ObservableModel() {

    /**
     * Starts at the rank passed in; as a var holding an ObservableInt it can be replaced as a
     * whole or set in place.
     */
    var ranking = ObservableInt(rank)
    val topic = ObservableField<CharSequence>(data.topic)
    val image = ObservableField<String>(ImageUrlHelper.thumbnailUrl(data.imageUrl))

    /**
     * The counts are formatted once here, so later changes to data do not reach these fields.
     */
    val readCount = ObservableField<String>(CountFormatter.formatCount(data.readCount))
    val attendCount = ObservableField<String>(CountFormatter.formatCount(data.attendCount))
    val gameCount = ObservableField<String>(CountFormatter.formatCount(data.gameCount))

    fun onRootClick(v: View) {
        ARouter.getInstance().build("/find/topicActivity")
                .withString("topicId", data.topicId)
                .navigation()
    }

}
