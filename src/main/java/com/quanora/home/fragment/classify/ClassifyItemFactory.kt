package com.quanora.home.fragment.classify

import android.databinding.ObservableInt
import android.view.View
import com.quanora.home.R
import com.quanora.home.activity.HomeSortActivity

/**
 * The sort header of a category's posts: hottest (0) or newest (1) first; a tap opens the sort
 * chooser and a new choice goes to [listener].
 */
class ClassifyItemFactory(orderBy: Int, val classId: String, private val listener: OnSortChangedListener) {

    interface OnSortChangedListener {
        fun onSortChanged(orderBy: Int)
    }

    val orderBy = ObservableInt(orderBy)

    fun onClick(v: View) {
        val names = arrayListOf(v.context.getString(R.string.string_home_sort_hot), v.context.getString(R.string.string_home_sort_time))
        HomeSortActivity.show(v.findViewById(R.id.sort_iv) ?: v, orderBy.get(), names, {
            if (it != orderBy.get()) {
                orderBy.set(it)
                listener.onSortChanged(it)
            }
        })
    }
}
