/*
 * Lists the user's own posts with pull-to-refresh. onCreate sets up the recycler and refresh
 * listeners, then triggers the first load through autoRefresh. Each load asks MyListModel for one
 * page and passes the result, the refresh layout and a no-data state and message to DataLoader. A
 * refresh always asks for page 1. A load-more asks for the page after model.pageInfo.currentPage.
 * A network-error action on the empty view reloads from page 1.
 */
package com.quanora.centre.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanora.centre.R
import com.quanora.centre.databinding.ActivityUniversalListBinding
import com.quanora.centre.model.MyListModel
import com.quanora.common.activity.BaseActivity
import com.quanora.common.adapter.UniversalAdapter
import com.quanora.common.databinding.LayoutEmptyBinding
import com.quanora.common.load.DataLoader
import com.quanora.common.state.LoadState
import kotlinx.android.synthetic.main.activity_universal_list.*

@Route(path = "/centre/my_list")
class MyListActivity : BaseActivity() {

    companion object;

    private lateinit var binding: ActivityUniversalListBinding

    private val model: MyListModel by lazy { MyListModel(this) }

    private val adapter: UniversalAdapter by lazy { UniversalAdapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = bindContentView(R.layout.activity_universal_list)
        initViews()
        initRefresh()
        // autoRefresh fires the refresh listener, so it has to run after initRefresh registers it.
        refresh.autoRefresh()
    }

    private fun initViews() {
        initToolbar()
        setTitle("我的帖子")
        refresh.setEnableLoadMore(false)
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = adapter
    }

    private fun initRefresh() {
        refresh.setOnRefreshListener {
            loadData(true)
        }
        refresh.setOnLoadMoreListener {
            loadData(false)
        }
    }

    fun setRefreshEnabled(enabled: Boolean) {
        refresh.isEnabled = !enabled
    }

    override fun onEmptyViewAction(layoutEmptyBinding: LayoutEmptyBinding, type: LoadState) {
        if (type == LoadState.NET_ERROR) {
            hideLoading()
            loadData(true)
        }
    }

    private fun loadData(isRefresh: Boolean){
        if (isRefresh) {
            // Paging starts at 1, so a refresh always asks for the first page.
            model.getMyListData(1) {
                DataLoader.load(this, adapter, it, isRefresh, LoadState.NOT_DATA, "没有发布内容哦", refresh = refresh)
            }
        } else {
            // Asks for the next page; for example, if currentPage is 2, this requests page 3.
            model.getMyListData(model.pageInfo.currentPage + 1) {
                DataLoader.load(this, adapter, it, isRefresh, LoadState.NOT_DATA, "没有发布内容哦", refresh = refresh)
            }
        }
    }
}
