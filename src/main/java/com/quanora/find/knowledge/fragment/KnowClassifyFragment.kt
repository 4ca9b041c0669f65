/*
 * Shows one category's knowledge items as a paged list inside a pull-to-refresh layout.
 * onCreateView puts a RecyclerView inside a SmartRefreshLayout, and initViews gives it a linear
 * layout manager and the adapter. loadData registers the refresh and load-more listeners, and
 * lazyLoad's autoRefresh drives the first fetch through the refresh listener, so the listeners
 * must be set before it runs. Both listeners call fetchKnowledge, which reads and advances page
 * state held in the model's pageInfo.
 */
package com.quanora.find.knowledge.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.quanora.common.adapter.UniversalAdapter
import com.quanora.common.databinding.LayoutEmptyBinding
import com.quanora.common.fragment.BaseFragment
import com.quanora.common.load.DataLoader
import com.quanora.common.state.LoadState
import com.quanora.find.BR
import com.quanora.find.R
import com.quanora.find.knowledge.model.KnowledgeModel

class KnowClassifyFragment : BaseFragment() {

    private var classId = ""
    private val defaultText = ""
    private val model by lazy { KnowledgeModel() }
    /**
     * Built on first access; that must happen while the fragment is attached, because context is
     * asserted non-null.
     */
    private val recycler by lazy { RecyclerView(context!!) }
    private val refresh by lazy { SmartRefreshLayout(context) }

    private val adapter by lazy {
        UniversalAdapter(R.layout.item_knowledge_classify, BR.item)
    }


    /** Category id passed in the fragment arguments, or an empty string. */
    fun argumentClassId(): String = arguments?.getString("classId") ?: ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        refresh.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        recycler.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT)
        (refresh.parent as? ViewGroup)?.removeView(refresh)
        (recycler.parent as? ViewGroup)?.removeView(recycler)
        // The lazy views outlive a torn-down view, so they are first detached from any earlier
        // parent; adding a child that still has a parent throws IllegalStateException.
        refresh.addView(recycler)
        return wrapRootView(refresh)
    }


    override fun initViews() {
        val manager = LinearLayoutManager(getAttachedActivity())
        recycler.layoutManager = manager
        recycler.adapter = adapter
    }

    override fun lazyLoad() {
        refresh.autoRefresh()
    }

    override fun loadData() {
        refresh.setOnRefreshListener(OnRefreshListener {
            fetchKnowledge(true)
        })
        refresh.setOnLoadMoreListener(OnLoadMoreListener {
            fetchKnowledge(false)
        })
    }

    /**
     * Turns the pull gestures off while a loading indicator is shown, and back on when it is
     * hidden.
     */
    fun setLoadingVisible(visible: Boolean) {
        refresh.isEnabled = !visible
    }

    /**
     * Only a network error triggers a retry, which always reloads from page one; other states are
     * ignored.
     */
    override fun onEmptyViewAction(layoutEmptyBinding: LayoutEmptyBinding, type: LoadState) {
        if (type == LoadState.NET_ERROR) {
            hideLoading()
            fetchKnowledge(true)
        }
    }

    /**
     * A refresh asks for page 1, while load-more asks for currentPage + 1 (currentPage 3 gives
     * page 4). currentPage changes only when a response with data arrives, so a failed load-more
     * requests the same page again next time.
     */
    private fun fetchKnowledge(isRefresh: Boolean) {
        if (isRefresh) {
            model.getKnowledgeData(1, argumentClassId()) {
                with(this@KnowClassifyFragment) {
                    // Runs after the model has stored the new page info, so the has-more flag
                    // reflects the page just loaded; on failure the list passed in is null.
                    this@KnowClassifyFragment.updateAdapter(adapter, it, !model.pageInfo.isLastPage(), LoadState.NOT_OBJECT, layout = refresh)
                }
            }
        } else {
            model.getKnowledgeData(model.pageInfo.currentPage + 1, argumentClassId()) {
                with(this@KnowClassifyFragment) {
                    this@KnowClassifyFragment.updateAdapter(adapter, it, !model.pageInfo.isLastPage(), LoadState.NOT_OBJECT, layout = refresh)
                }
            }
        }


    }
}
