/*
 * Backs one removable topic row for data binding: counts and image are pushed into observables,
 * tapping the row opens the topic page, and tapping remove hands off to the caller's callback.
 */
package com.quanora.find.activity.model

import android.databinding.ObservableField
import android.databinding.ObservableInt
import android.text.TextUtils

import com.alibaba.android.arouter.launcher.ARouter
import com.quanora.common.model.ObservableModel
import com.quanora.find.service.TopicApiService

/**
 * 可移除的话题条目
 */
class TopicRemoveModel(val topic: String, val topicId: String?, private val onRemove: () -> Unit, private val logType: Int = 0) : ObservableModel() {

    private val service: TopicApiService by lazy {
        TopicApiService.create()
    }

    val readCount = ObservableInt()
    val attendCount = ObservableInt()
    val topicImage = ObservableField<String>()

    /**
     * Returns this, so it can be chained right after construction.
     */
    fun setTopicInfo(readNum: Int, attendNum: Int, image: String) = this.apply {
        readCount.set(readNum)
        attendCount.set(attendNum)
        topicImage.set(image)
    }

    fun onRootClick() {
        // A null or empty topicId falls back to opening the page by topic name; logType is passed
        // either way.
        if (TextUtils.isEmpty(topicId)) {
            ARouter.getInstance().build("/find/topicActivity")
                    .withString("topicName", topic)
                    .withInt("logType", logType)
                    .navigation()
        } else {
            ARouter.getInstance().build("/find/topicActivity")
                    .withString("topicId", topicId)
                    .withInt("logType", logType)
                    .navigation()
        }
    }

    fun onRemoveClick() {
        onRemove.invoke()
    }

}
