/*
 * Shows a paged list of hot-search results for the keyword passed in the "keyword" intent extra.
 * onCreate binds the layout, sets up the toolbar and list, loads page 1, and then registers
 * load-more. Every request goes through model.getHotSearchList, and its callback hands the result
 * to DataLoader.load together with the adapter and the refresh layout. Pull-to-refresh is off, so
 * new data arrives only by loading more or by retrying after a network error.
 */
package com.quanora.search.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.quanora.common.activity.BaseActivity
import com.quanora.common.adapter.UniversalAdapter
import com.quanora.common.databinding.LayoutEmptyBinding
import com.quanora.common.extend.dpToPx
import com.quanora.common.load.DataLoader
import com.quanora.common.state.LoadState
import com.quanora.search.R
import com.quanora.search.databinding.ActivityHotSearchBinding
import com.quanora.search.model.HotSearchModel
import kotlinx.android.synthetic.main.activity_hot_search.*

@Route(path = "/search/hot_search_activity")
class HotSearchActivity : BaseActivity() {

    private val model by lazy { HotSearchModel(this) }

    private val adapter by lazy { UniversalAdapter() }

    private lateinit var binding: ActivityHotSearchBinding

    private var searchKeyword = ""

    companion object hotNavigator {
    }

    // Reads the "keyword" extra on each call, or "" when it is missing; every request uses this
    // value as its search term.
    fun setStatusBarColor(): String {
        val intent = intent.getStringExtra("keyword") ?: ""
        return intent
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = bindContentView(R.layout.activity_hot_search)
        initToolbar()
        setupRecycler()
        loadInitial()
        setupRefresh()
    }

    private fun setupRecycler() {
        setTitleText("热门")

        refresh_layout.setEnableRefresh(false)
        // Adds 16dp above and below the list and no side padding.
        refresh_layout.setPadding(dpToPx(this, 0f).toInt(), dpToPx(this, 16f).toInt(), dpToPx(this, 0f).toInt(), dpToPx(this, 16f).toInt())
        recycler.layoutManager = LinearLayoutManager(context)
        recycler.adapter = adapter
    }

    private fun loadInitial() {
        // The first load is a refresh from page 1, so DataLoader treats it as replacing the list
        // rather than appending to it.
        loadHotSearch(isRefresh = true, search = setStatusBarColor())
    }

    private fun setupRefresh() {
        refresh_layout.setOnLoadMoreListener {
            loadHotSearch(isRefresh = false, search = setStatusBarColor())
        }
    }

    override fun setLoadEnabled(open: Boolean) {
        // The layout is disabled when open is true and enabled when it is false.
        refresh_layout.isEnabled = !open
    }

    override fun onEmptyViewAction(layoutEmptyBinding: LayoutEmptyBinding, type: LoadState) {
        when (type) {
            LoadState.NET_ERROR -> {
                // Resets the loading state first, then retries from page 1 with the same keyword;
                // every other empty-view state does nothing.
                resetLoading()
                loadHotSearch(isRefresh = true, search = setStatusBarColor())
            }
            else -> {}
        }
    }

    private fun loadHotSearch(isRefresh: Boolean, search: String) {
        when (isRefresh) {
            true -> model.getHotSearchList(page = 1, keyword = search) {
                DataLoader.load(this@HotSearchActivity, adapter, it, isRefresh, LoadState.NOT_OBJECT, emptyText = "没有相对应的搜索内容", refresh = refresh_layout)
            }
            else -> model.getHotSearchList(page = model.pageInfo.currentPage + 1, keyword = search) {
                DataLoader.load(this@HotSearchActivity, adapter, it, isRefresh, LoadState.NOT_OBJECT, emptyText = "没有相对应的搜索内容", refresh = refresh_layout)
            }
        }
    }
}
