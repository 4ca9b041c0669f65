/*
 * Shows one topic in a picker and, on add, returns that topic to the calling activity as its
 * result and closes it.
 */
package com.quanora.find.fragment.model

import android.app.Activity
import android.content.Intent
import android.databinding.ObservableField
import android.view.View

import com.quanora.common.model.ObservableModel
import com.quanora.common.util.ImageUrlHelper
import com.quanora.home.entity.TopicInfo

import java.io.Serializable

class ItemTopicSelectModel(val activity:Activity, val data: TopicInfo) : ObservableModel() {


    /**
     * Wraps the name in hash marks, so a topic "news" shows as "#news#".
     */
    val topic = ObservableField<String>("#${data.topic}#")
    val image = ObservableField<String>(ImageUrlHelper.thumbnailUrl(data.imageUrl))

    val readCount = ObservableField<String>(data.readCount.toString())
    val attendCount = ObservableField<String>(data.attendCount.toString())

    fun onClickAdd(v:View){
        val intent = Intent()
        // The cast throws ClassCastException on tap if TopicInfo is not Serializable.
        intent.putExtra("topic", data as Serializable)
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
    }

}
