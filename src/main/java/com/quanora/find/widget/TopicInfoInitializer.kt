/*
 * Builds the ControlInfo for the topic text, which keeps x at 32, rises from y 53 to 26 and
 * shrinks from 62 to 38 as the header collapses, all given to dpToPx.
 */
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
                FindHeaderLayout.ControlInfo(findViewById<TextView>(R.id.topic_tv), dpToPx(context, 32f), dpToPx(context, 26f), dpToPx(context, 32f), dpToPx(context, 53f), dpToPx(context, 38f), dpToPx(context, 62f))
    }
}
