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
                // Arguments: view, startX, startY, targetX, targetY, minSize, maxSize. Collapsing
                // moves 67dp left and 27dp up, and text shrinks 62→38dp.
                FindHeaderLayout.ControlInfo(findViewById<TextView>(R.id.knowledge_tv), context.dpToPx(133f), context.dpToPx(26f), context.dpToPx(200f), context.dpToPx(53f), context.dpToPx(38f), context.dpToPx(62f))
    }
}
