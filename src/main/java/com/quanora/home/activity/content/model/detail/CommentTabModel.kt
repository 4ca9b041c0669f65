/*
 * Holds comment tab state. isHot starts at the given value and becomes 3 on the hot click or 2 on
 * the new click, and that same value goes to listener. commentCount rereads detail only in
 * refreshCommentCount.
 */
package com.quanora.home.activity.content.model.detail

import android.databinding.ObservableField
import android.view.View
import com.quanora.common.model.ObservableModel
import com.quanora.home.entity.DetailEntity

class CommentTabModel(val detail: DetailEntity, i: Int, private val listener: (Int) -> Unit) : ObservableModel() {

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
