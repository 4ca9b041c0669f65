package com.quanora.common.load

import android.content.Context
import android.support.annotation.StringRes
import android.support.v4.app.Fragment
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.quanora.common.BR
import com.quanora.common.R
import com.quanora.common.adapter.UniversalAdapter
import com.quanora.common.base.loader.EmptyViewParams
import com.quanora.common.databinding.LayoutEmptyBinding
import com.quanora.common.state.LoadState

/**
 * The loading, empty and error states of a page (an activity or a fragment). The state view is
 * layout_empty bound to EmptyViewParams; it lies over the page content, or stands in a list as
 * its only item.
 */
interface DataLoader {

    val layoutEmptyBinding: LayoutEmptyBinding

    private val loaderContext: Context?
        get() = (this as? Context) ?: (this as? Fragment)?.context

    private fun emptyParams(): EmptyViewParams =
            layoutEmptyBinding.emptyViewParams ?: EmptyViewParams().also { layoutEmptyBinding.emptyViewParams = it }

    /** Puts the page content and the state view (hidden) in one frame and returns the frame. */
    fun wrapRootView(rootView: View): View {
        val frame = FrameLayout(rootView.context)
        (rootView.parent as? ViewGroup)?.removeView(rootView)
        frame.addView(rootView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val stateView = layoutEmptyBinding.root
        (stateView.parent as? ViewGroup)?.removeView(stateView)
        stateView.visibility = View.GONE
        frame.addView(stateView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        return frame
    }

    /** Moves the state view clear of bars that lie over the content. */
    fun setLayoutOffset(left: Int = 0, top: Int = 0, right: Int = 0, bottom: Int = 0, offsetX: Int = 0, offsetY: Int = 0) {
        val stateView = layoutEmptyBinding.root
        (stateView.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            it.setMargins(left, top, right, bottom)
            stateView.layoutParams = it
        }
        stateView.translationX = offsetX.toFloat()
        stateView.translationY = offsetY.toFloat()
    }

    /**
     * Shows a loaded page of a list: a refresh replaces the items, a further page is appended. An
     * empty first page shows the empty state in the list, a failed one (null) the error state.
     * A page is a further one while [layout] is loading more.
     */
    fun updateAdapter(adapter: UniversalAdapter, list: List<*>?, hasMore: Boolean, type: LoadState,
                      emptyText: String? = null, errorText: String? = null, layout: SmartRefreshLayout? = null, enabled: Boolean? = null) =
            updateAdapter(adapter, list, hasMore, type, emptyText, errorText, layout, enabled, layout?.isLoading != true)

    /** [updateAdapter] for a page known to be the first ([refresh]) or a further one. */
    fun updateAdapter(adapter: UniversalAdapter, list: List<*>?, hasMore: Boolean, type: LoadState,
                      emptyText: String?, errorText: String?, layout: SmartRefreshLayout?, enabled: Boolean?, refresh: Boolean) {
        when {
            list == null -> {
                if (adapter.itemCount == 0 || refresh) {
                    adapter.setData(listOf(createItemModel(LoadState.NET_ERROR, errorText, null)))
                }
            }
            list.isEmpty() && refresh -> adapter.setData(listOf(createItemModel(type, emptyText, null)))
            else -> adapter.setData(list, append = !refresh)
        }
        layout?.finishRefresh(list != null)
        layout?.finishLoadMore(list != null)
        layout?.setEnableLoadMore(enabled ?: hasMore)
    }

    /** Fills the state view for a state with that state's picture and text. */
    fun setEmptyState(layoutEmptyBinding: LayoutEmptyBinding, type: LoadState) {
        val params = layoutEmptyBinding.emptyViewParams ?: EmptyViewParams().also { layoutEmptyBinding.emptyViewParams = it }
        params.image = if (type == LoadState.NONE) null else type.image
        params.explain = if (type == LoadState.NONE) null else getLoadString(type.explain)
        params.describe = if (type.error) getLoadString(R.string.string_common_net_error_describe) else null
        params.error = type.error
        params.showProgressBar = false
        layoutEmptyBinding.root.visibility = if (type == LoadState.NONE) View.GONE else View.VISIBLE
        layoutEmptyBinding.executePendingBindings()
    }

    /** Shows a state with the page's own texts. */
    fun showState(type: LoadState, explain: String = "", describe: String = "") {
        showTip(explain, describe, type)
    }

    fun showTip(title: String?, message: String?, type: LoadState) {
        setEmptyState(layoutEmptyBinding, type)
        layoutEmptyBinding.setClickItemListener(View.OnClickListener { onEmptyViewAction(layoutEmptyBinding, type) })
        val params = emptyParams()
        if (!title.isNullOrEmpty()) params.explain = title
        if (!message.isNullOrEmpty()) params.describe = message
        layoutEmptyBinding.executePendingBindings()
    }

    /** A tap on the state view shown by showState/showErrorState; a page overrides it to retry. */
    fun onEmptyViewAction(layoutEmptyBinding: LayoutEmptyBinding, type: LoadState) {
    }

    /** Shows or hides the waiting state. */
    fun setLoadEnabled(enabled: Boolean) {
        if (enabled) resetLoading() else hideLoading()
    }

    fun showErrorState(type: LoadState = LoadState.NET_ERROR, title: String? = null, message: String? = null) {
        showTip(title, message, type)
    }

    /** The state as a list item of a UniversalAdapter. */
    fun createItemModel(type: LoadState, title: String? = null, message: String? = null): UniversalAdapter.MultiItemModel<*>? {
        val params = EmptyViewParams()
        params.image = if (type == LoadState.NONE) null else type.image
        params.explain = title ?: if (type == LoadState.NONE) null else getLoadString(type.explain)
        params.describe = message
        params.error = type.error
        return UniversalAdapter.MultiItemModel(R.layout.layout_empty, BR.emptyViewParams, params)
    }

    fun getLoadString(@StringRes resId: Int): String = loaderContext?.getString(resId) ?: ""

    fun hideLoading() {
        emptyParams().showProgressBar = false
        layoutEmptyBinding.root.visibility = View.GONE
        layoutEmptyBinding.executePendingBindings()
    }

    /** Shows the waiting state over the content again, as before the first load. */
    fun resetLoading() {
        val params = emptyParams()
        params.image = null
        params.explain = getLoadString(R.string.string_common_progress_explain)
        params.describe = null
        params.error = false
        params.showProgressBar = true
        layoutEmptyBinding.root.visibility = View.VISIBLE
        layoutEmptyBinding.executePendingBindings()
    }

    companion object {
        /**
         * Shows a loaded page of [loader]'s list: a first page ([isRefresh]) replaces the items,
         * a further one is appended; a page with items may have more.
         */
        fun load(loader: DataLoader, adapter: UniversalAdapter, list: List<*>?, isRefresh: Boolean, type: LoadState,
                 emptyText: String? = null, errorText: String? = null, refresh: SmartRefreshLayout? = null, enabled: Boolean? = null) {
            if (isRefresh) {
                refresh?.finishLoadMore()
            }
            loader.updateAdapter(adapter, list, !list.isNullOrEmpty(), type, emptyText, errorText, refresh, enabled, isRefresh)
        }

        fun showToast(context: Context, text: String) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
        }
    }
}
