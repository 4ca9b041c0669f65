/*
 * Shows the user's praise entries in a pull-to-refresh list. onCreate inflates the layout,
 * attaches the recycler to one adapter, registers refresh callbacks and then auto-refreshes. Each
 * load asks the model for a page and passes the list, adapter, refresh flag and empty-state
 * message to DataLoader.
 */
package com.quanora.centre.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanora.centre.R
import com.quanora.centre.databinding.ActivityUniversalListBinding
import com.quanora.centre.model.PraiseListModel
import com.quanora.common.activity.BaseActivity
import com.quanora.common.adapter.UniversalAdapter
import com.quanora.common.databinding.LayoutEmptyBinding
import com.quanora.common.load.DataLoader
import com.quanora.common.state.LoadState
import kotlinx.android.synthetic.main.activity_universal_list.*

@Route(path = "/centre/praise_list")
class PraiseListActivity : BaseActivity() {


    // Created on first access, which the first load triggers; the same instance keeps the page
    // info used to compute the next page.
    private val model by lazy {
        PraiseListModel(this)
    }
    private val adapter by lazy {
        UniversalAdapter()
    }
    private var contentView: ActivityUniversalListBinding? = null

    companion object;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Binding must come first, because the synthetic refresh and recycler views used by
        // initViews and initListeners belong to this layout.
        contentView = bindContentView(R.layout.activity_universal_list)
        initViews()
        initListeners()
        // Runs after the listeners are registered, so the automatic refresh reaches
        // loadPraiseList(true).
        refresh.autoRefresh()
    }


    private fun initViews() {
        initToolbar()
        setTitleText("我的赞")
        with(refresh){
            setEnableLoadMore(false)
        }
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = adapter
    }

    private fun initListeners() {
        refresh.apply {
            // pull to refresh reloads the first page
            setOnRefreshListener {
                loadPraiseList(true)
            }
            // loading more requests the next page
            setOnLoadMoreListener {
                loadPraiseList(false)
            }
        }
    }

    // Disables the refresh view while loading is true, and re-enables it when loading is false.
    fun setLoading(loading: Boolean) {
        refresh.isEnabled = !loading
    }

    override fun onEmptyViewAction(layoutEmptyBinding: LayoutEmptyBinding, type: LoadState) {
        // Only a network error retries, restarting from page 1; other states are ignored.
        if (type == LoadState.NET_ERROR) {
            hideLoading()
            loadPraiseList(true)
        }
    }

    // Both branches pass the same empty message and refresh view; only the page number and
    // isRefresh differ.
    private fun loadPraiseList(isRefresh: Boolean) {
        if (isRefresh) {
            model.getPraiseListData(1) { list ->
                DataLoader.load(this, adapter, list, isRefresh, LoadState.NOT_DATA, "没有点赞的内容哦", null, refresh)
            }
        } else {
            // The next page is one past model.pageInfo.currentPage, so a currentPage of 2 requests
            // page 3.
            model.getPraiseListData(model.pageInfo.currentPage + 1) { list ->
                DataLoader.load(this, adapter, list, isRefresh, LoadState.NOT_DATA, "没有点赞的内容哦", null, refresh)
            }
        }
    }

}
