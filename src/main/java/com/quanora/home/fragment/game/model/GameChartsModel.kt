/*
 * Holds one row of a topic ranking, exposed as observable rank, read and attend counts, topic name
 * and image. A click opens the topic screen with log type 7 and this row's type as randId.
 */
package com.quanora.home.fragment.game.model

import android.databinding.ObservableField
import android.databinding.ObservableInt
import com.alibaba.android.arouter.launcher.ARouter
import com.quanora.common.model.ObservableModel

class GameChartsModel(val position: Int, val topicId: String, val type: Int) : ObservableModel() {
    val ranking = ObservableInt()
    val readCount = ObservableInt()
    val attendCount = ObservableInt()
    val topic = ObservableField<String>("")
    val imageUrl = ObservableField<String>("")

    fun onClick() {
        ARouter.getInstance().build("/find/topicActivity")
                .withString("topicId", topicId)
                .withInt("logType", 7)
                .withInt("randId", type)
                .navigation()
    }
}
