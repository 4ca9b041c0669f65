/*
 * Shows a paged list of content for one tag, opened through navigate with the tag id and name as
 * intent extras. onCreate binds the layout. initViews then either shows a removed-tag state, when
 * both extras are empty, or sets the title and the recycler. setupRefresh wires pull-to-refresh
 * and load-more to loadData, and autoRefresh starts the first load. loadData asks TagListModel for
 * page 1, or for the page after model.pageInfo.currentPage, and hands each result to DataLoader
 * with the adapter and the refresh layout. After each refresh, a sort header is inserted at
 * position 0. Choosing a different order there stores it in model.order and reloads from page 1.
 */
package com.quanora.home.activity

import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quanora.common.activity.BaseActivity
import com.quanora.common.adapter.UniversalAdapter
import com.quanora.common.databinding.LayoutEmptyBinding
import com.quanora.common.load.DataLoader
import com.quanora.common.state.LoadState
import com.quanora.home.R
import com.quanora.home.databinding.ActivityTagListBinding
import com.quanora.home.databinding.HeaderHomeSortBinding
import com.quanora.home.model.TagListModel
import kotlinx.android.synthetic.main.activity_tag_list.*

@Route(path = "/home/tag_list")
class TagListActivity : BaseActivity() {

    private lateinit var binding: ActivityTagListBinding
    private val model: TagListModel by lazy { TagListModel(this) }
    // A missing extra becomes "", so the emptiness checks treat an absent extra and an empty one
    // the same way.
    private val tagName by lazy { intent.getStringExtra("tag_name") ?: "" }
    private val tagId by lazy { intent.getStringExtra("tag_id") ?: "" }
    private val adapter by lazy { UniversalAdapter() }

    companion object {
        /**
         * The extra keys used here must match the ones read by tagId and tagName.
         */
        fun navigate(tagId: String, tagName: String) {
            ARouter.getInstance().build("/home/tag_list")
                    .withString("tag_id", tagId)
                    .withString("tag_name", tagName)
                    .withTransition(R.anim.activity_in, R.anim.activity_out)
                    .navigation()

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = bindContentView(R.layout.activity_tag_list) as ActivityTagListBinding
        initViews()
        // The list is skipped only when both extras are empty; a tag with an id but no name still
        // loads. Returning here leaves the refresh listeners unset and autoRefresh uncalled.
        if (TextUtils.isEmpty(tagId) && TextUtils.isEmpty(tagName)) return
        setupRefresh()
        // Nothing in onCreate calls loadData directly; the first page is requested through this
        // call.
        refresh.autoRefresh()
    }

    private fun initViews() {
        // With neither id nor name there is nothing to show, so the removed-tag state replaces the
        // list. The toolbar and recycler are left unset, and onCreate then skips setting up
        // refresh.
        if (TextUtils.isEmpty(tagId) && TextUtils.isEmpty(tagName)) {
            showState(LoadState.NOT_OBJECT, "因不可描述的原因，标签被删除了~", "")
            return
        }
        initToolbar()
        setTitleText(tagName)
        val layoutManager = LinearLayoutManager(this)
        recycler.layoutManager = layoutManager
        recycler.adapter = adapter
    }

    private fun setupRefresh() {
        refresh.setOnRefreshListener {
            loadData(true)
        }
        refresh.setOnLoadMoreListener {
            loadData(false)
        }
    }

    // The parameter is inverted: passing true disables refresh, and passing false enables it.
    fun setRefreshEnabled(disabled: Boolean) {
        refresh.setEnabled(!disabled)
    }

    // Only a network error retries, by resetting the loading state and reloading from page 1. All
    // other states do nothing.
    override fun onEmptyViewAction(layoutEmptyBinding: LayoutEmptyBinding, type: LoadState) {
        when (type) {
            LoadState.NET_ERROR -> {
                resetLoading()
                loadData(true)
            }
            else -> {
            }
        }
    }

    fun loadData(isRefresh: Boolean) {
        if (isRefresh) {
            // A refresh always restarts at page 1.
            model.getTagListData(1, tagId) {
                DataLoader.load(this, adapter, it, isRefresh, LoadState.NOT_OBJECT, "什么都没有", null, refresh)
                // The header is added inside the refresh callback, so it goes in after the new
                // rows are loaded and sits above them.
                setupSortHeader()
            }
        } else {
            // Load-more asks for the page after the current one. For example, with currentPage 2
            // it requests page 3. This relies on the model keeping pageInfo up to date.
            model.getTagListData(model.pageInfo.currentPage + 1, tagId) {
                DataLoader.load(this, adapter, it, isRefresh, LoadState.NOT_OBJECT, "什么都没有", null, refresh)
            }
        }
    }

    /**
     * @method 添加排序按钮的headerView
     */
    private fun setupSortHeader() {
        // The root is passed only for layout parameters. Because attachToParent is false, the view
        // is not added to the activity layout, and the adapter places it instead.
        val headerBinding = DataBindingUtil.inflate<HeaderHomeSortBinding>(LayoutInflater.from(context), R.layout.header_home_sort, binding.root as LinearLayout, false)
        bindSortHeader(headerBinding)
        val sortHeaderModel = UniversalAdapter.MultiItemModel<Any>().apply { binding = headerBinding }
        // The header row carries a prebuilt binding rather than a layout resource and is inserted
        // at index 0.
        adapter.addItemModel(sortHeaderModel, 0, false)
    }

    /**
     * @method 刷新分类排序header
     */
    private fun bindSortHeader(binding: HeaderHomeSortBinding) {
        binding.setSortText(getSortTitle(model.order))
        binding.root.setOnClickListener {
            val stringList = arrayListOf(getString(R.string.string_home_sort_hot), getString(R.string.string_home_sort_time))
            // The pop-up is anchored at sortIv. Its list order matches getSortTitle: index 0 is
            // hot and index 1 is time.
            HomeSortActivity.navigator.show(binding.sortIv, model.order, stringList, {
                val oldOrder = model.order
                model.order = it
                // The list reloads only when the order actually changes. Picking the current order
                // again just resets the header text.
                if (it != oldOrder) loadData(true)
                binding.setSortText(getSortTitle(it))
            })
        }
    }

    // Any order other than 0 maps to the time title. For example, order 1 gives the time string
    // followed by the sort suffix.
    private fun getSortTitle(order: Int): String {
        return if (order == 0) getString(R.string.string_home_sort_hot) + getString(R.string.string_home_sort)
        else getString(R.string.string_home_sort_time) + getString(R.string.string_home_sort)
    }
}
