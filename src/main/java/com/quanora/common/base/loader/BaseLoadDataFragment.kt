/*
 * Base fragment for a pull-to-refresh list. It builds a SmartRefreshLayout that wraps an
 * EpoxyRecyclerView, sends refresh and load-more gestures to the model from createModel(), and
 * turns raw data into Epoxy models through convertToItems(). Results come back through renderData
 * or onRefreshFailed after a refresh, and through appendData or onLoadMoreFailed after a
 * load-more; these close the indicator and switch load-more on or off. createContentView stores
 * the views before onSafeViewCreated attaches the adapter and listeners. loadData starts only the
 * first refresh, and only while the list holds no real content.
 */
package com.quanora.common.base.loader

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.airbnb.epoxy.EpoxyRecyclerView
import com.airbnb.epoxy.EpoxyModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.quanora.common.R
import com.quanora.common.base.manager.showToast
import com.quanora.common.base.safe.SafeActivity
import com.quanora.common.base.safe.SafeFragment

/**
 * Subclasses supply the model, the conversion from data to Epoxy models, and the flags that enable
 * refresh and load-more.
 */
abstract class BaseLoadDataFragment : SafeFragment() {

    var refreshLayout: SmartRefreshLayout? = null
        private set
    var recyclerView: RecyclerView? = null
        private set

    /**
     * Created lazily, so createModel() runs the first time a refresh, load-more, empty-view tap or
     * release reaches it, not when the fragment is constructed.
     */
    private val mModelBase: BaseLoadDataFragmentModel by lazy { createModel() }

    private val mAdapter: BaseLoadDataAdapter by lazy {
        // A tap on the empty view calls refresh on the model directly, without the activity checks
        // that onRefresh makes.
        BaseLoadDataAdapter(activity, object : BaseLoadDataAdapter.OnEmptyClickListener {
            override fun onEmptyClick() {
                mModelBase.refresh()
            }

        })
    }
    /**
     * Set to false by the first loadData that finds the list empty, so later loadData calls never
     * start another automatic refresh.
     */
    private var firstLoad = true

    /**
     * Enables pull-to-refresh and decides whether the first load animates through autoRefresh or
     * calls onRefresh directly.
     */
    abstract fun eventReflect(): Boolean

    abstract fun createModel(): BaseLoadDataFragmentModel

    /**
     * A null or empty result counts as no data: renderData then shows the empty state, and
     * appendData only closes load-more.
     */
    abstract fun convertToItems(datas: List<Any>): List<EpoxyModel<*>>?

    abstract fun registerNetworkReceiver(): Boolean

    /**
     * After a non-empty renderData, registerNetworkReceiver() decides whether load-more is
     * enabled, and this decides whether load-more triggers automatically.
     */
    abstract fun unregisterNetworkReceiver(): Boolean

    val adapter: BaseLoadDataAdapter
        get() = mAdapter

    /**
     * A code of 0 shows a fixed network-error string resource; any other code shows msg as given.
     */
    open fun showErrorToast(code: Int, msg: String) {
        if (code == 0) {
            toastManager.showToast(R.string.string_common_net_error_explain_2)
        } else {
            toastManager.showToast(msg)
        }
    }

    /**
     * The views are stored before the root is returned, so initRefreshLayout finds them in
     * onSafeViewCreated.
     */
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val contentViews = createContentViews(inflater)
        setViews(contentViews.refreshLayout, contentViews.recyclerView)
        return contentViews.contentView
    }

    /**
     * Override to supply a custom layout. The refresh layout may be null, which turns every
     * indicator call into a no-op, but a RecyclerView is required.
     */
    open fun createContentViews(inflater: LayoutInflater): ContentViews {
        val view = SmartRefreshLayout(inflater.context)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        view.background = ContextCompat.getDrawable(inflater.context, R.color.transparent)
        val recyclerView = EpoxyRecyclerView(inflater.context)
        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        recyclerView.layoutParams = params
        recyclerView.background = ContextCompat.getDrawable(inflater.context, R.color.transparent)
        view.addView(recyclerView)
        return ContentViews(view, view, recyclerView)
    }

    private fun setViews(refreshLayout: SmartRefreshLayout?, recyclerView: RecyclerView) {
        this.refreshLayout = refreshLayout
        this.recyclerView = recyclerView
    }

    override fun onSafeViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(view, savedInstanceState)
        initRefreshLayout()
        bindRefreshListeners()
    }

    private fun initRefreshLayout() {
        refreshLayout?.setEnableRefresh(eventReflect())
        // Load-more starts disabled and is switched on only by renderData once content arrives.
        refreshLayout?.setEnableLoadMore(false)
        refreshLayout?.setEnableAutoLoadMore(false)
        refreshLayout?.setNoMoreData(false)
        recyclerView?.isFocusable = false
        recyclerView?.adapter = mAdapter
    }

    private fun bindRefreshListeners() {
        refreshLayout?.setOnRefreshListener(OnRefreshListener { onRefresh() })
        refreshLayout?.setOnLoadMoreListener(OnLoadMoreListener { onLoadMore() })
    }

    override fun loadData() {
        super.loadData()
        // Example: on the first load, if the adapter holds only the empty model, firstLoad becomes
        // false and a refresh starts; autoRefresh is posted to the layout's queue rather than
        // called inline.
        if (isAdapterEmpty() && firstLoad) {
            firstLoad = false
            if (eventReflect()) {
                refreshLayout?.post { refreshLayout?.autoRefresh() }
            } else {
                onRefresh()
            }
        }
    }

    open fun isAdapterEmpty(): Boolean {
        // The empty-state model and the top decoration are not real content
        var count = 0
        if (mAdapter.hasEmptyModel()) {
            count++
        }
        if (mAdapter.hasTopDecoration()) {
            count++
        }
        // Example: with both an empty model and a top decoration present, count is 2, so two
        // models still count as empty and a third makes the list non-empty.
        return mAdapter.isEmpty() || mAdapter.models.size == count
    }

    open fun onRefresh() {
        // Does nothing once the activity is gone or finishing.
        if (activity == null || SafeActivity.isActivityFinished(activity)) {
            return
        }
        if (mModelBase != null) {
            mModelBase.refresh()
        } else {
            refreshLayout?.finishRefresh(false)
        }
    }

    open fun onLoadMore() {
        if (activity == null || SafeActivity.isActivityFinished(activity)) {
            return
        }
        if (mModelBase != null) {
            mModelBase.loadMore()
        } else {
            refreshLayout?.finishRefresh()
        }
    }

    open fun clearAdapter() {
        mAdapter.clearModelList()
    }

    /**
     * Replaces all content: the adapter is cleared first, then it gets either the new models or
     * the empty state. Indicator changes are posted so they run after the requested layout, and
     * scrollToPosition(0) returns the list to the top.
     */
    open fun renderData(datas: List<Any>) {
        if (activity == null || SafeActivity.isActivityFinished(activity)) {
            return
        }
        clearAdapter()
        val models = convertToItems(datas)
        if (models != null && models.isNotEmpty()) {
            mAdapter.addAllModels(models)
            recyclerView?.requestLayout()
            refreshLayout?.post {
                refreshLayout?.finishRefresh(true)
                refreshLayout?.setEnableLoadMore(registerNetworkReceiver())
                refreshLayout?.setEnableAutoLoadMore(unregisterNetworkReceiver())
                recyclerView?.scrollToPosition(0)
            }
        } else {
            mAdapter.showEmpty()
            recyclerView?.requestLayout()
            refreshLayout?.post {
                refreshLayout?.finishRefresh(true)
                refreshLayout?.setEnableLoadMore(false)
                refreshLayout?.setEnableAutoLoadMore(false)
            }
        }
    }

    /**
     * Unlike renderData, this keeps the existing models. Adding them is posted to the list, and
     * finishLoadMore(true) is posted after that. An empty page closes the indicator with the
     * library's default.
     */
    open fun appendData(datas: List<Any>) {
        if (activity == null || SafeActivity.isActivityFinished(activity)) {
            return
        }
        val models = convertToItems(datas)
        if (models != null && models.isNotEmpty()) {
            recyclerView?.post {
                mAdapter.addAllModels(models)
                recyclerView?.requestLayout()
                refreshLayout?.post { refreshLayout?.finishLoadMore(true) }
            }
        } else {
            refreshLayout?.post { refreshLayout?.finishLoadMore() }
        }
    }

    /**
     * Adds models without clearing and without touching either indicator; an empty result is
     * ignored.
     */
    open fun addData(datas: List<Any>) {
        if (activity == null || SafeActivity.isActivityFinished(activity)) {
            return
        }
        val models = convertToItems(datas)
        if (models != null && models.isNotEmpty()) {
            mAdapter.addAllModels(models)
            recyclerView?.requestLayout()
        }
    }

    /**
     * finishLoadMore(false) marks the load as failed; the toast is shown in the same posted block.
     */
    open fun onLoadMoreFailed(code: Int, msg: String) {
        if (activity == null || SafeActivity.isActivityFinished(activity)) {
            return
        }
        refreshLayout?.post {
            refreshLayout?.finishLoadMore(false)
            showErrorToast(code, msg)
        }
    }

    open fun onRefreshFailed(code: Int, msg: String) {
        if (activity == null || SafeActivity.isActivityFinished(activity)) {
            return
        }
        // If real content or an empty state is already on screen, it stays visible and only the
        // toast appears.
        if (isAdapterEmpty() && !adapter.hasEmptyModel()) {
            // 只有空的时候要进去Error
            mAdapter.showError()
            recyclerView?.requestLayout()
        }
        showErrorToast(code, msg)
        // Closing the refresh as failed is posted to the list and then delayed 50 ms on the
        // refresh layout; load-more is switched off either way.
        recyclerView?.post {
            refreshLayout?.postDelayed({
                refreshLayout?.finishRefresh(false)
                refreshLayout?.setEnableLoadMore(false)
                refreshLayout?.setEnableAutoLoadMore(false)
            }, 50)
        }
    }

    /**
     * Only shows a toast; the list and the indicators are left unchanged.
     */
    open fun showFailure(code: Int, msg: String) {
        if (activity == null || SafeActivity.isActivityFinished(activity)) {
            return
        }
        showErrorToast(code, msg)
    }

    override fun onSafeRelease() {
        super.onSafeRelease()
        // Creates the lazy model here if nothing used it earlier, then releases it.
        mModelBase.release()
    }

    override fun onSafeDestroy() {
        super.onSafeDestroy()
        // Empties the adapter, detaches it from the list, and calls clear() when the list is an
        // EpoxyRecyclerView.
        mAdapter.clearModelList()
        recyclerView?.adapter = null
        if (recyclerView is EpoxyRecyclerView) {
            (recyclerView as EpoxyRecyclerView).clear()
        }
    }

    /**
     * contentView is the fragment root returned by createContentView, and it need not be the
     * refresh layout.
     */
    class ContentViews(val contentView: ViewGroup, val refreshLayout: SmartRefreshLayout?, val recyclerView: RecyclerView)
}
