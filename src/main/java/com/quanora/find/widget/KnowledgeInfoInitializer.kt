/*
 * Builds the ControlInfo for the knowledge text when knowledgeInfo is first used: as the header
 * collapses it moves from x 200 to 133 and y 53 to 26, shrinking from 62 to 38, all given to
 * dpToPx.
 */
package com.quanora.find.widget

import android.widget.TextView
import com.quanora.common.extend.dpToPx
import com.quanora.find.R

/**
 * @description 初始化知识区域view的配置信息
 */
internal class KnowledgeInfoInitializer(val header: FindHeaderLayout) :  () -> FindHeaderLayout.ControlInfo {
    override fun invoke(): FindHeaderLayout.ControlInfo =
            header.run {
                FindHeaderLayout.ControlInfo(findViewById<TextView>(R.id.knowledge_tv), dpToPx(context, 133f), dpToPx(context, 26f), dpToPx(context, 200f), dpToPx(context, 53f), dpToPx(context, 38f), dpToPx(context, 62f))
    }
}
