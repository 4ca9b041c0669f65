/*
 * Holds the search bar's hint and selected tab; tabClick stores the id in select before invoking
 * tabClickListener, so the listener sees the new selection.
 */
package com.quanora.search.model.include

import android.databinding.ObservableField
import android.databinding.ObservableInt
import com.quanora.common.model.ObservableModel

/**
 * 搜索栏相关数据模型
 */
open class SearchBarModel(val isMain: Boolean) : ObservableModel() {

    //提示文字
    val hint = ObservableField("搜话题/搜作品/搜用户")

    //当前选中项
    val select = ObservableInt()

    //tab点击事件
    var tabClickListener: ((Int) -> Unit)? = null

    fun tabClick(id: Int) {
        select.set(id)
        tabClickListener?.invoke(id)
    }
}
