package com.quanora.home.fragment.attention

import android.databinding.ObservableInt
import android.view.View
import com.quanora.home.R
import com.quanora.home.activity.HomeSortActivity

/**
 * The sort header of the attention feed: all, followed users or followed topics; a tap opens the
 * sort chooser and a new choice goes to [listener].
 */
class SortHeadItem(sortType: Int, private val listener: SortListener) {

    interface SortListener {
        fun onSortChanged(sortType: Int)
    }

    val sortType = ObservableInt(sortType)

    fun onClick(v: View) {
        val names = arrayListOf(v.context.getString(R.string.string_home_sort_all),
                v.context.getString(R.string.string_home_sort_person), v.context.getString(R.string.string_home_sort_topic))
        HomeSortActivity.show(v.findViewById(R.id.sort_iv) ?: v, sortType.get(), names, {
            if (it != sortType.get()) {
                sortType.set(it)
                listener.onSortChanged(it)
            }
        }, 20f)
    }
}
