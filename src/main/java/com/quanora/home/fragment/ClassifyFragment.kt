/*
 * Shows a wrapping, flexbox-laid-out list of tags that come from the model's interest callback and
 * fill the shared adapter. Clicking a tag item highlights it and opens the classify activity with
 * that item's cached index, title and result ids and names. The clicked binding is kept so
 * onResume can clear the highlight. lazyLoad, becoming visible with an empty adapter, and the
 * network-error retry all go through requestInterest.
 */
package com.quanora.home.fragment

import android.databinding.ViewDataBinding
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.quanora.common.adapter.UniversalAdapter
import com.quanora.common.databinding.LayoutEmptyBinding
import com.quanora.common.extend.dpToPx
import com.quanora.common.fragment.BaseFragment
import com.quanora.common.state.LoadState
import com.quanora.home.HomeIds
import com.quanora.home.R
import com.quanora.home.activity.HomeClassifyActivity
import com.quanora.home.databinding.FragmentClassifyBinding
import com.quanora.home.entity.LabelResult
import com.quanora.home.model.ClassifyModel
import com.quanora.home.utils.SpacesItemDecoration
import kotlinx.android.synthetic.main.fragment_classify.*

class ClassifyFragment : BaseFragment() {
    val adapter by lazy { UniversalAdapter() }
    private val model by lazy { ClassifyModel(this) }
    private lateinit var binding: FragmentClassifyBinding
    // Binding of the last clicked tag item, unselected again on resume
    private var selectedTagBinding: ViewDataBinding? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = inflateBinding(R.layout.fragment_classify) as FragmentClassifyBinding
        val root = binding.root
        return wrapRootView(root)
    }

    override fun onResume() {
        super.onResume()
        // Clears the highlight of the tag clicked before leaving, so the list shows no tag
        // selected on return. It stays null until a tag is first clicked, so nothing happens
        // before then.
        selectedTagBinding?.setVariable(HomeIds.selected, false)
    }

    override fun initViews() {
        val manager = FlexboxLayoutManager(context).apply {
            flexWrap = FlexWrap.WRAP
        }
        // Gives the decoration 4dp of spacing on the left and right and none on the top and
        // bottom, so tags in a wrapped row sit apart while rows keep their own spacing.
        recycler.addItemDecoration(SpacesItemDecoration(Rect(dpToPx(context!!, 4f).toInt(), 0, dpToPx(context!!, 4f).toInt(), 0)))
        recycler.apply {
            layoutManager = manager
            adapter = this@ClassifyFragment.adapter
        }
    }

    override fun lazyLoad() {
        requestInterest()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Fetches again only while the adapter holds no items. A successful load is not repeated
        // on later tab switches, but after a failure, which clears the data, the fetch is retried.
        if (isVisibleToUser && adapter.itemModels.isEmpty()) {
            requestInterest()
        }
    }

    override fun loadData() {
        adapter.setItemClickListener { position, binding, _ ->
            val item = adapter.getItemModel<Any>(position)
            // Only tag items react to clicks; items with any other layout are ignored.
            if (item != null && item.layoutRes == R.layout.item_home_classify_tag) {
                selectedTagBinding = binding

                binding.setVariable(HomeIds.selected, true)
                // The item cache must hold "results", "index" and "title" with these types. A
                // missing key or another type makes the cast throw.
                val results = item.cache["results"] as List<LabelResult>
                val ids = ArrayList<String>()
                val names = ArrayList<String>()
                // ids and names are parallel lists: entry i in each comes from the same result.
                for (result in results) {
                    ids.add(result.id.toString())
                    names.add(result.name)
                }
                val index = item.cache["index"] as Int
                val title = item.cache["title"] as String
                HomeClassifyActivity.navigate(index, title, ids, names)
            }
        }
    }

    override fun onEmptyViewAction(layoutEmptyBinding: LayoutEmptyBinding, type: LoadState) {
        // Only the network-error state retries; other empty-view states do nothing here.
        if (type == LoadState.NET_ERROR) {
            hideLoading()
            requestInterest()
        }
    }

    fun requestInterest() {
        model.interest {
            // A null result clears the list and shows the error state. That leaves the adapter
            // empty, so the next visibility change fetches again.
            if (it != null) {
                adapter.setData(it)
                hideLoading()
            } else {
                adapter.clearData()
                showErrorState()
            }
        }
    }

    override fun isLazyLoadEnabled(): Boolean {
        return false
    }
}
