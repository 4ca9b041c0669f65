/*
 * Builds the ControlInfo for the search image: x stays at 664 while y goes from 60 to 26 and its
 * side shrinks from 62 to 48 as the header collapses, all given to dpToPx.
 */
package com.quanora.find.widget

import com.quanora.common.extend.dpToPx
import com.quanora.find.R
import com.quanora.user.widget.SquareImageView

/**
 * @description 初始化搜索区域view的配置信息
 */
internal class SearchInfoInitializer(val header: FindHeaderLayout) : () -> FindHeaderLayout.ControlInfo {
    override fun invoke(): FindHeaderLayout.ControlInfo =
            header.run {
                FindHeaderLayout.ControlInfo(findViewById<SquareImageView>(R.id.search_iv), dpToPx(context, 664f), dpToPx(context, 26f), dpToPx(context, 664f), dpToPx(context, 60f), dpToPx(context, 48f), dpToPx(context, 62f))
            }
}
