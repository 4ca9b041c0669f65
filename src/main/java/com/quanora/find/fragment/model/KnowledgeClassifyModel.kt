/*
 * Serves one knowledge article tile for display and logging, with the article ID as log ID; a tap
 * opens its detail with log type 8.
 */
package com.quanora.find.fragment.model

import android.databinding.ObservableField
import android.view.View

import com.quanora.common.logreport.entity.LogIdEntityInterface
import com.quanora.common.logreport.entity.RecommendEntity
import com.quanora.home.activity.HomeDetailActivity

class KnowledgeClassifyModel(val articleId: String, val categoryId: Int):LogIdEntityInterface {

	override val recommendEntity: RecommendEntity
		get() = RecommendEntity(articleId, "", 0, "", "")
	override var startTime: Long = 0L
	override var isLog: Boolean = false
	override val logId: String
		get() = articleId


	/**
	 * Title, subtitle and image start empty and must be set by the caller.
	 */
	val title = ObservableField<String>()

	val subTitle = ObservableField<String>()

	val image = ObservableField<String>()


	fun onRootClick(v:View){
		HomeDetailActivity.navigator.open(articleId, logType = 8)
	}

}
