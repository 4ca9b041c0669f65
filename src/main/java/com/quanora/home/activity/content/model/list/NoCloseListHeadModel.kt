/*
 * Supplies a list header whose close and follow callbacks are empty, passing false as the final
 * ListHeadModel flag where the closable header passes true.
 */
package com.quanora.home.activity.content.model.list

import com.quanora.common.base.loader.BaseLoadDataAdapter
import com.quanora.common.base.safe.SafeActivity
import com.quanora.home.entity.Data

/**
 * 首页里的 不带关闭按钮的头布局
 */
open class NoCloseListHeadModel(val activity: SafeActivity, val adapter: BaseLoadDataAdapter, data: Data,
				hiddenFollow:Boolean= false,isSpecialTopic: Boolean= false) : ListHeadModel(data, "", hiddenFollow, isSpecialTopic, false) {

	override fun onClickClose() {
	}

	override fun onAttentioned() {

	}

}
