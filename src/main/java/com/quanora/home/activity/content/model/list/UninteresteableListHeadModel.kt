/*
 * Supplies a list header whose close action opens UninterestedActivity and, depending on the
 * result, drops this header from the list.
 */
package com.quanora.home.activity.content.model.list

import android.app.Activity
import android.widget.Toast
import com.quanora.common.base.loader.BaseLoadDataAdapter
import com.quanora.home.activity.UninterestedActivity
import com.quanora.home.entity.Data

open class UninteresteableListHeadModel(val activity: Activity, val adapter: BaseLoadDataAdapter, data: Data,
					hiddenFollow:Boolean=false,isSpecialTopic: Boolean= false) : ListHeadModel(data, "", hiddenFollow, isSpecialTopic, true) {

	override fun onClickClose() {
		UninterestedActivity.launch(activity) {
			// A non-null result removes this header's epoxy model from the adapter and is shown as
			// a toast; a null result leaves the list unchanged.
			if (it != null) {
				this@UninteresteableListHeadModel.epoxyModel?.let { adapter.removeModel(it) }
				Toast.makeText(activity, it, Toast.LENGTH_SHORT).show()
			}
		}
	}

	override fun onAttentioned() {

	}

}
