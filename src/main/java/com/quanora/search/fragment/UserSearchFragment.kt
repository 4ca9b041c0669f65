/*
 * Shows user search results in a paged list inside a search screen and closes that screen when a
 * result is tapped. A SmartRefreshLayout around a RecyclerView is built in code, then initViews
 * and loadData attach the adapter, the tap handler and load-more paging. All queries go through
 * search, which asks RichRemindModel for a page with the attention flag and passes the response to
 * DataLoader with the adapter and the refresh layout. Page-1 searches run on lazyLoad, on keyword
 * events and on network-error retries.
 */
package com.quanora.search.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.quanora.common.adapter.UniversalAdapter
import com.quanora.common.databinding.LayoutEmptyBinding
import com.quanora.common.extend.dpToPx
import com.quanora.common.event.KeywordChangeEvent
import com.quanora.common.fragment.BaseFragment
import com.quanora.common.load.DataLoader
import com.quanora.common.state.LoadState
import com.quanora.search.activity.NetSearchActivity
import com.quanora.user.BR
import com.quanora.user.R
import com.quanora.user.richtext.model.RemindModel
import com.quanora.user.richtext.model.RichRemindModel

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UserSearchFragment : BaseFragment() {

    private val model by lazy { RichRemindModel(this) }
    /**
     * Built on first access, which needs an attached context; onCreateView makes that first
     * access.
     */
    private val recycler by lazy { RecyclerView(context!!) }
    private val refresh by lazy { SmartRefreshLayout(context!!) }
    private val adapter by lazy { UniversalAdapter(R.layout.item_search_remind, BR.variableId) }
    /**
     * Unlike attention, this value is kept only in memory and never written to arguments.
     */
    var keyword: String = ""
    /**
     * Read from the arguments Bundle, false when it is missing, and sent with every search.
     */
    var attention: Boolean = false
        get() = arguments?.getBoolean("attention") ?: false
        set(value) {
            field = value
            arguments?.putBoolean("attention", value)
        }

    override fun isLazyLoadEnabled() = false
    override fun isEventBusEnabled() = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        refresh.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        recycler.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        refresh.addView(recycler)
        return wrapRootView(refresh)
    }

    override fun initViews() {
        // With pull-to-refresh off, new results come only from load-more, keyword events and
        // retries.
        refresh.setEnableRefresh(false)
        refresh.setPadding(0, dpToPx(context!!, 16f).toInt(), 0, dpToPx(context!!, 16f).toInt())
        recycler.layoutManager = LinearLayoutManager(context)
        recycler.adapter = adapter
    }

    override fun lazyLoad() {
        search(true, keyword)
    }

    override fun loadData() {
        // When attention is off, any tap closes the screen. When it is on, a tap outside the
        // attention view closes the screen and a tap on it keeps the screen open.
        adapter.setItemClickListener { position, _, clickModel ->
            val item = adapter.getItemData<Any>(position) as RemindModel
            // In attention mode a tap on the attention button must not close the screen
            if (!attention || !clickModel.isWithinViewById(R.id.attention)) {
                // The screen closes only when the host is NetSearchActivity; under any other host
                // a tap does nothing.
                if (activity is NetSearchActivity) {
                    (activity as NetSearchActivity).finish()
                }
            }
        }
        refresh.setOnLoadMoreListener(OnLoadMoreListener {
            search(false, keyword)
        })
    }

    override fun setLoadEnabled(visible: Boolean) {
        // Inverted flag: while visible is true, the refresh layout is disabled.
        refresh.isEnabled = !visible
    }

    override fun onEmptyViewAction(layoutEmptyBinding: LayoutEmptyBinding, type: LoadState) {
        // Only a network error retries, reloading from page 1.
        if (type == LoadState.NET_ERROR) {
            hideLoading()
            search(true, keyword)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onKeywordChange(event: KeywordChangeEvent) {
        // Stored first so that load-more requests continue the new query.
        keyword = event.keyword
        search(true, keyword)
    }

    /**
     * Refresh asks for page 1; otherwise it asks for the model's current page plus one, so
     * currentPage 2 requests page 3.
     */
    private fun search(isRefresh: Boolean, keyword: String) {
        if (isRefresh) {
            model.searchUser(isRefresh, 1, keyword, {
                with(DataLoader) {
                    load(this@UserSearchFragment, adapter, it, isRefresh, LoadState.NOT_OBJECT,
                            "\u6ca1\u6709\u76f8\u5bf9\u5e94\u7684\u641c\u7d22\u5185\u5bb9", refresh = refresh)
                }
            }, attention)
        } else {
            model.searchUser(isRefresh, model.pageInfo.currentPage + 1, keyword, {
                with(DataLoader) {
                    load(this@UserSearchFragment, adapter, it, isRefresh, LoadState.NOT_OBJECT,
                            "\u6ca1\u6709\u76f8\u5bf9\u5e94\u7684\u641c\u7d22\u5185\u5bb9", refresh = refresh)
                }
            }, attention)
        }
    }
}
