/*
 * Backs an item whose click opens ExtraInfo.essence in SimpleWebActivity under a fixed title.
 */
package com.quanora.find.topic.model

import android.view.View

import com.quanora.common.model.ObservableModel
import com.quanora.user.activity.SimpleWebActivity
import com.quanora.user.info.ExtraInfo

class TopicEssenceStickItemModel : ObservableModel() {

    fun onApplyClick(v: View) {
        SimpleWebActivity.openPage(ExtraInfo.essence, "如何成为精华")
    }

}
