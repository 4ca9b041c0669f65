package com.quanora.common.base.loader

/**
 * Loads the pages of a BaseLoadDataFragment's list and hands them back to the fragment.
 */
interface BaseLoadDataFragmentModel {
    fun refresh()
    fun loadMore()
    fun release()
}
