/*
 * Shows combined search results in a list inside a SmartRefreshLayout built in code, with
 * pull-to-refresh off and load-more on. A keyword arriving over EventBus, a lazy load or a
 * network-error retry each reloads page one through the model. Reaching the end of the list
 * requests the page after the model's current page. DataLoader fills the adapter with each result
 * and updates the refresh layout and the empty state.
 */
package com.quanora.search.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.quanora.common.activity.BaseActivity
import com.quanora.common.adapter.UniversalAdapter
import com.quanora.common.databinding.LayoutEmptyBinding
import com.quanora.common.event.KeywordChangeEvent
import com.quanora.common.fragment.BaseFragment
import com.quanora.common.load.DataLoader
import com.quanora.common.state.LoadState
import com.quanora.search.model.MultSearchModel
import com.quanora.user.BR
import com.quanora.user.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MultSearchFragment : BaseFragment() {

    /**
     * Built on first use, and the cast gives null when the host activity is not a BaseActivity.
     */
    private val model by lazy { MultSearchModel(activity as? BaseActivity) }

    var keyword = ""

    override fun isEventBusEnabled() = true

    /**
     * These views need a context, so they must first be touched after attach, as onCreateView
     * does.
     */
    private val recycler by lazy { RecyclerView(context!!) }
    private val refresh by lazy { SmartRefreshLayout(context!!) }
    /**
     * Each row is bound from item_search_remind through the item binding variable.
     */
    private val adapter by lazy { UniversalAdapter(R.layout.item_search_remind,BR.item) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        refresh.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        recycler.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT)
        refresh.addView(recycler)
        return wrapRootView(refresh)
    }

    override fun isLazyLoadEnabled() = false

    override fun initViews() {
        // Only load-more stays active, and first pages come from keyword events and retries.
        refresh.setEnableRefresh(false)
        recycler.layoutManager = LinearLayoutManager(context)
        recycler.adapter = adapter

    }

    override fun lazyLoad() {
        loadSearch(true, keyword)
    }

    override fun loadData() {
        // Only registers the listener, and nothing is fetched until the user reaches the list end.
        refresh.setOnLoadMoreListener {
            loadSearch(false, keyword)
        }
    }

    override fun setLoadEnabled(isVisible: Boolean) {
        refresh.isEnabled = !isVisible
    }

    override fun onEmptyViewAction(layoutEmptyBinding: LayoutEmptyBinding, type: LoadState) {
        // Other empty-state types are ignored, while a network error hides the spinner and retries
        // page one with the stored keyword.
        if (type == LoadState.NET_ERROR) {
            hideLoading()
            loadSearch(true, keyword)
        }
    }


    /**
     * Runs on the main thread, so the keyword and view updates happen there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onKeywordChange(event: KeywordChangeEvent) {
        keyword = event.keyword
        loadSearch(true, keyword)
    }


    // A refresh reloads the first page; otherwise the next page is requested.
    private fun loadSearch(isRefresh : Boolean, keyword : String){
        if (isRefresh){
            model.getMultSearchList(1,keyword){
                DataLoader.load(this,adapter,it,isRefresh,LoadState.NOT_OBJECT,"没有相对应的搜索内容",refresh = refresh)
            }
        }else{
            // With currentPage at 3, this requests page 4, so the result depends on the model's
            // page counter.
            model.getNewSearchList(model.pageInfo.currentPage+1 , keyword , ArrayList()) {
                DataLoader.load(this@MultSearchFragment, adapter, it, isRefresh, LoadState.NOT_OBJECT, "没有相对应的搜索内容", refresh = refresh)
            }
        }
    }
}
