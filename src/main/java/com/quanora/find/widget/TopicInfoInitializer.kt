package com.quanora.find.widget

import android.widget.TextView
import com.quanora.common.extend.dpToPx
import com.quanora.find.R

/**
 * @description 初始化话题区域view的配置信息
 */
internal class TopicInfoInitializer(val header: FindHeaderLayout) : () -> FindHeaderLayout.ControlInfo {
    override fun invoke(): FindHeaderLayout.ControlInfo =
            header.run {
                // startX equals targetX, so x never changes. Collapsing moves 27dp up, and text
                // shrinks 62→38dp.
                FindHeaderLayout.ControlInfo(findViewById<TextView>(R.id.topic_tv), context.dpToPx(32f), context.dpToPx(26f), context.dpToPx(32f), context.dpToPx(53f), context.dpToPx(38f), context.dpToPx(62f))
    }
}
