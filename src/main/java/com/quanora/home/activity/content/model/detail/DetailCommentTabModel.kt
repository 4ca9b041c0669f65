/*
 * Same tab state as the comment tab model. A hot click sets isHot to 3, a new click sets it to 2,
 * and listener receives that value. commentCount picks up detail changes only through
 * refreshCommentCount.
 */
package com.quanora.home.activity.content.model.detail

import android.databinding.ObservableField
import android.view.View
import com.quanora.common.model.ObservableModel
import com.quanora.home.entity.DetailEntity

class DetailCommentTabModel(val detail: DetailEntity, i: Int, private val listener: (Int) -> Unit) : ObservableModel() {

    val isHot = ObservableField<Int>(i)

    val commentCount by lazy {
        ObservableField<Int>(detail.commentCount)
    }

    fun onHotClick(view: View) {
        isHot.set(3)
        listener(3)
    }

    fun onNewClick(view: View) {
        isHot.set(2)

        listener(2)
    }

    fun refreshCommentCount() {
        commentCount.set(detail.commentCount)
    }
}
