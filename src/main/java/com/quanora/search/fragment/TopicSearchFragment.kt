/*
 * Shows topic search results in a paged list and lets the search screen return a newly created
 * topic to its caller. The view tree is built in code: a SmartRefreshLayout holding a
 * RecyclerView. initViews attaches the adapter, and loadData attaches the tap and load-more
 * handlers. Every query goes through search, which asks RichTopicModel for a page and hands the
 * response to DataLoader with the adapter and the refresh layout. A page-1 search runs on
 * lazyLoad, on a KeywordChangeEvent and on a retry after a network error, while scrolling past the
 * end fetches the next page.
 */
package com.quanora.search.fragment

import android.app.Activity
import android.content.Intent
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
import com.quanora.search.SearchResIds
import com.quanora.search.activity.NetSearchActivity
import com.quanora.user.R
import com.quanora.user.richtext.entity.TopicItem
import com.quanora.user.richtext.model.RichTopicModel

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TopicSearchFragment : BaseFragment() {

    private val model by lazy { RichTopicModel(this) }
    /**
     * Built on first access, which needs an attached context; onCreateView makes the first access
     * for both views.
     */
    private val recycler by lazy { RecyclerView(context!!) }
    private val refresh by lazy { SmartRefreshLayout(context!!) }
    private val adapter by lazy { UniversalAdapter(R.layout.item_search_topic, SearchResIds.variableId) }
    /**
     * The getter reads only the arguments Bundle and the backing field is never read, so when
     * arguments are null this property always reads as empty.
     */
    var keyword: String = ""
        set(value) {
            field = value
            arguments?.putString("keyword", value)
        }
        get() = arguments?.getString("keyword") ?: ""

    /**
     * Stored the same way as keyword; reads false when arguments are null or lack the key.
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
        // With pull-to-refresh off, the list only pages forward through load-more, and fresh
        // results come from keyword events and retries.
        refresh.setEnableRefresh(false)
        refresh.setPadding(0, dpToPx(context!!, 16f).toInt(), 0, dpToPx(context!!, 16f).toInt())
        recycler.layoutManager = LinearLayoutManager(context)
        recycler.adapter = adapter
    }

    override fun lazyLoad() {
        search(true, keyword)
    }

    override fun loadData() {
        adapter.setItemClickListener { position, _, clickModel ->
            val itemModel = adapter.getItemModel<Any>(position)
            // Tapping the "new topic" row closes the search screen with that topic as its result
            if (itemModel != null && itemModel.layoutRes == R.layout.item_search_new_topic) {
                (activity as NetSearchActivity).apply {
                    // The tapped row's data is the topic text, returned under the "topic" extra.
                    // The cast above requires the host to be NetSearchActivity.
                    val item = TopicItem().apply {
                        topic = itemModel.data as String
                    }
                    setResult(Activity.RESULT_OK, Intent().putExtra("topic", item.topic))
                    finish()
                }
            }
        }
        refresh.setOnLoadMoreListener(OnLoadMoreListener {
            search(false, keyword)
        })
    }

    /**
     * Inverted flag: while visible is true, the refresh layout is disabled.
     */
    override fun setLoadEnabled(visible: Boolean) {
        refresh.isEnabled = !visible
    }

    override fun onEmptyViewAction(layoutEmptyBinding: LayoutEmptyBinding, type: LoadState) {
        // Only a network error triggers a retry, which starts again from page 1; other states do
        // nothing here.
        if (type == LoadState.NET_ERROR) {
            hideLoading()
            search(true, keyword)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onKeywordChange(event: KeywordChangeEvent) {
        // The keyword is stored before searching so that later load-more calls page through the
        // same query.
        keyword = event.keyword
        search(true, keyword)
    }

    /**
     * Refresh asks for page 1; otherwise it asks for the page after the model's current page, so
     * currentPage 3 requests page 4. The last argument tells the model whether the host is
     * NetSearchActivity.
     */
    private fun search(isRefresh: Boolean, keyword: String) {
        if (isRefresh) {
            model.searchTopic(isRefresh, 1, keyword, {
                with(DataLoader) {
                    // Both branches pass the same empty-state message and NOT_OBJECT state, and
                    // they hand the refresh layout over along with the response.
                    load(this@TopicSearchFragment, adapter, it, isRefresh, LoadState.NOT_OBJECT,
                            "\u6ca1\u6709\u76f8\u5bf9\u5e94\u7684\u641c\u7d22\u5185\u5bb9", refresh = refresh)
                }
            }, attention, activity is NetSearchActivity)
        } else {
            model.searchTopic(isRefresh, model.pageInfo.currentPage + 1, keyword, {
                with(DataLoader) {
                    load(this@TopicSearchFragment, adapter, it, isRefresh, LoadState.NOT_OBJECT,
                            "\u6ca1\u6709\u76f8\u5bf9\u5e94\u7684\u641c\u7d22\u5185\u5bb9", refresh = refresh)
                }
            }, attention, activity is NetSearchActivity)
        }
    }
}
