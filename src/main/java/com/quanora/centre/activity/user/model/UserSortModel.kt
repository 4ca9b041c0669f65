/*
 * Holds the current sort order for a list, shows it as a label and lets the user pick another
 * order from a popup, reporting only real changes through OnClickSortListener.
 */
package com.quanora.centre.activity.user.model

import android.databinding.ObservableField
import android.view.View
import com.quanora.centre.R
import com.quanora.common.app.AppContextHolder
import com.quanora.common.model.ObservableModel
import com.quanora.home.activity.HomeSortActivity

class UserSortModel(var order: Int, val listener: OnClickSortListener) : ObservableModel() {

    interface OnClickSortListener {
        fun onClickSort(order: Int)
    }

    /**
     * Built on first access from the order at that moment. Later changes reach it through set.
     */
    val text: ObservableField<String> by lazy {
        ObservableField(getSortText())
    }

    /**
     * Order 0 selects the hot label and any other value the time label, each followed by the
     * shared sort suffix.
     */
    private fun getSortText(): String {
        return if (order == 0) {
            AppContextHolder.getContext().getString(R.string.string_home_sort_hot) + AppContextHolder.getContext().getString(R.string.string_home_sort)
        } else {
            AppContextHolder.getContext().getString(R.string.string_home_sort_time) + AppContextHolder.getContext().getString(R.string.string_home_sort)
        }
    }

    fun onClickSort(v: View) {
        HomeSortActivity.navigator.show(v, order, arrayListOf(
                AppContextHolder.getContext().getString(R.string.string_home_sort_hot),
                AppContextHolder.getContext().getString(R.string.string_home_sort_time)), { it ->
            if (it != order) {
                order = it
                text.set(getSortText())
                listener.onClickSort(it)
            }
        })
    }
}
