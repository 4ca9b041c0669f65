/*
 * Shows a paged list in one of two modes chosen by the "classId" argument: an empty id loads
 * attention data, a non-empty id loads classify data for that id. Pull-to-refresh always requests
 * page 1 and load-more requests the page after the model's current page. Both paths pass results
 * to showResult, which sets the has-more flag and empty state. A sort header writes model.order
 * and reloads only when the chosen index changes.
 */
package com.quanora.home.fragment

import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.quanora.common.adapter.UniversalAdapter
import com.quanora.common.databinding.LayoutEmptyBinding
import com.quanora.common.extend.dpToPx
import com.quanora.common.fragment.BaseFragment
import com.quanora.common.state.LoadState
import com.quanora.home.R
import com.quanora.home.activity.HomeSortActivity
import com.quanora.home.databinding.FragmentBoutiqueBinding
import com.quanora.home.databinding.HeaderHomeSortBinding
import com.quanora.home.model.AttentionModel
import com.quanora.home.widget.HomeHeaderLayout
import kotlinx.android.synthetic.main.fragment_boutique.*

class AttentionFragment : BaseFragment() {

    private var isFirstLoad = true

    private var classId = ""
    // Read from the "canAttention" argument with a default of true, and passed to the model when
    // it is first built; the arguments bundle must be set by then, or the !! throws.
    val loadLazily: Boolean
        get() = arguments?.getBoolean("canAttention", true)!!
    private val adapter: UniversalAdapter by lazy { UniversalAdapter() }
    private val model: AttentionModel by lazy { AttentionModel(this, loadLazily) }

    lateinit var binding: FragmentBoutiqueBinding

    // Read fresh from the arguments on every access, so each mode check sees the current bundle.
    val getClassId: String
        get() = arguments?.getString("classId", "")!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        binding = inflateBinding(R.layout.fragment_boutique)
        return wrapRootView(binding.root)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Refreshes only when the fragment is already loaded, becomes visible, is in attention
        // mode and has no items, so a tab that already shows data is not fetched again.
        if (isLoaded && isVisibleToUser && getClassId.isEmpty() && adapter.itemModels.isEmpty()) {
            refresh.autoRefresh()
        }
    }

    override fun initViews() {
        recycler.layoutManager = LinearLayoutManager(context)
        recycler.adapter = adapter
        addSortHeader()
    }

    private fun addSortHeader() {
        val sortBinding: HeaderHomeSortBinding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.header_home_sort, binding.root as RelativeLayout, false)
        // model.order indexes the label list, so it must be 0–2 in attention mode and 0–1 in
        // classify mode.
        if (getClassId.isEmpty()) {
            val list = arrayListOf(getString(R.string.string_home_sort_all),
                    getString(R.string.string_home_sort_person), getString(R.string.string_home_sort_topic))
            sortBinding.setSortText(list[model.order])
            sortBinding.root.setOnClickListener(SortClickListener(sortBinding, list))
        } else {
            val list = arrayListOf(getString(R.string.string_home_sort_hot), getString(R.string.string_home_sort_time))
            // For example, order 1 shows the time label followed by the sort suffix.
            sortBinding.setSortText(list[model.order] + getString(R.string.string_home_sort))
            sortBinding.root.setOnClickListener(ClassifySortClickListener(sortBinding, list))
        }
        // Clearing first keeps repeated calls from stacking several headers.
        header.removeAllViews()
        header.addView(sortBinding.root)
        // Pushes the list down by 65dp so it sits below the sort header.
        setLayoutOffset(top = dpToPx(context!!, 65f).toInt())
    }

    override fun lazyLoad() {
        refresh.autoRefresh()
    }

    override fun loadData() {
        // The listeners are set here, so refresh and load-more do nothing before loadData runs.
        refresh.setOnRefreshListener { requestData(true) }
        refresh.setOnLoadMoreListener { requestData(false) }
    }

    fun setLoadingVisible(visible: Boolean) {
        // The refresh layout stays disabled while the loading view is visible.
        refresh.isEnabled = !visible
    }

    override fun onEmptyViewAction(layoutEmptyBinding: LayoutEmptyBinding, type: LoadState) {
        when(type) {
            // Only a network error retries, reloading from page 1; other states are ignored.
            LoadState.NET_ERROR -> {
                hideLoading()
                requestData(true)
            }
            else -> {
            }
        }
    }

    override fun onTagged(tag: String, any: Any?) {
        // Hidden instances ignore the tag, so only the visible page refreshes.
        if (visibleToUser) {
            when(tag) {
                "refresh_home" -> refreshHome()
            }
        }
    }

    private fun requestData(isRefresh: Boolean) {
        if (isRefresh) {
            if (getClassId.isEmpty())
                model.getAttentionData(1) { showResult(it, isRefresh, refresh) }
            else
                model.getClassifyData(1, getClassId) { showResult(it, isRefresh, refresh) }
        } else {
            if (getClassId.isEmpty())
                // Requests the page after the current one; for example, currentPage 2 requests
                // page 3.
                model.getAttentionData(model.pageInfo.currentPage + 1) { showResult(it, isRefresh, refresh) }
            else
                model.getClassifyData(model.pageInfo.currentPage + 1, getClassId) { showResult(it, isRefresh, refresh) }
        }
    }

    private fun showResult(list: List<*>?, isRefresh: Boolean, refreshLayout: SmartRefreshLayout) {
        if (getClassId.isEmpty()) {
            // More pages remain while currentPage is below totalPage; for example, page 3 of 3
            // turns load-more off.
            updateAdapter(this.adapter, list, model.pageInfo.currentPage < model.pageInfo.totalPage, LoadState.NOT_DATA, "暂无关注内容，快去精选看看吧", layout = refreshLayout)
        } else {
            updateAdapter(adapter, list, model.pageInfo.currentPage < model.pageInfo.totalPage, LoadState.NOT_OBJECT, layout = refreshLayout)
        }
    }

    private inner class SortClickListener(private val sortBinding: HeaderHomeSortBinding, private val list: ArrayList<String>) : View.OnClickListener {

        override fun onClick(view: View) {
            HomeSortActivity.navigator.show(sortBinding.sortIv, model.order, list, {
                val order = model.order
                model.order = it
                // The list reloads only when the selection changed, but the label is set either
                // way.
                if (it != order) requestData(true)
                sortBinding.setSortText(list[it])
            }, 20f)
        }
    }

    private inner class ClassifySortClickListener(private val sortBinding: HeaderHomeSortBinding, private val list: ArrayList<String>) : View.OnClickListener {
        override fun onClick(view: View) {
            // Same flow as SortClickListener, but the label gets the sort suffix and no extra
            // numeric argument is passed to show.
            HomeSortActivity.navigator.show(sortBinding.sortIv, model.order, list, {
                val order = model.order
                model.order = it
                if (it != order) requestData(true)
                sortBinding.setSortText(list[it] + getString(R.string.string_home_sort))
            })
        }
    }

    fun refreshHome() {
        (binding.refresh.getTag(R.id.home_header) as? HomeHeaderLayout)?.reset()
        // Scrolls to the top first so the user sees the refreshed list from its start.
        binding.recycler.scrollToPosition(0)
        binding.refresh.autoRefresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
