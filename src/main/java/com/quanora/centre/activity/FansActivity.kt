/*
 * Shows a paged list of the fans of the user whose id arrives in the "userId" intent extra.
 * onCreate checks that id, binds the layout and wires the refresh layout and the RecyclerView.
 * setStatusBarColor then starts an automatic refresh. Each refresh or load-more asks
 * ItemFansDataModel for a page, and its callback passes the rows, the refresh flag and an
 * empty-state text to DataLoader along with the shared adapter. Taps on a row's attention_fans
 * view go to the model together with the adapter and position.
 */
package com.quanora.centre.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanora.centre.R
import com.quanora.centre.databinding.ActivityFansBinding
import com.quanora.centre.model.FansDataModel
import com.quanora.centre.model.ItemFansDataModel
import com.quanora.common.activity.BaseActivity
import com.quanora.common.adapter.UniversalAdapter
import com.quanora.common.databinding.LayoutEmptyBinding
import com.quanora.common.load.DataLoader
import com.quanora.common.state.LoadState
import com.quanora.user.info.UserInfo
import kotlinx.android.synthetic.main.activity_fans.*

@Route(path = "/centre/fans_activity")
class FansActivity : BaseActivity() {

    // Stays null when onCreate exits early for a bad id.
    private var binding: ActivityFansBinding? = null
    private val adapter: UniversalAdapter by lazy { UniversalAdapter() }
    private val model: ItemFansDataModel by lazy { ItemFansDataModel(this) }
    // Id whose fans are listed; it also picks the empty-state text.
    private var userId: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        userId = intent.getLongExtra("userId", 0)
        // getLongExtra returns 0 when the extra is missing, so a missing or non-positive id closes
        // the screen before any view is touched.
        if (userId <= 0) {
            finish()
            return
        }
        binding = bindContentView(R.layout.activity_fans)
        setTitleText("粉丝")
        initToolbar()
        initViews()
        setStatusBarColor()
    }

    fun setStatusBarColor() {
        // Fires the refresh listener set in initViews, so page 1 loads as soon as the screen
        // opens.
        refresh_layout.autoRefresh()
    }

    // Loads the first page when isRefresh, otherwise the next page.
    private fun refreshFans(isRefresh: Boolean) {
        // The signed-in user's own list (userId equals UserInfo.uid) gets its own empty-state
        // message.
        val official = if (userId == UserInfo.uid) "当前粉丝为空" else "当前列表为空"
        if (isRefresh) {
            model.getFansList(userId, 1) { data ->
                DataLoader.load(this, adapter, data.toMutableList(), isRefresh, LoadState.NOT_DATA, official, null, refresh_layout, null)
            }
        } else {
            // Requests the page after the one the model last recorded, e.g. currentPage 2 asks for
            // page 3.
            model.getFansList(userId, model.pageInfo.currentPage + 1) { data ->
                DataLoader.load(this, adapter, data.toMutableList(), isRefresh, LoadState.NOT_DATA, official, null, refresh_layout, null)
            }
        }
    }

    private fun initViews() {
        // Load-more starts off even though its listener is registered below.
        refresh_layout.setEnableLoadMore(false)
        refresh_layout.setOnRefreshListener {
            // Clears the no-more-data mark from earlier loads before page 1 is fetched again.
            refresh_layout.setNoMoreData(false)
            refreshFans(true)
        }
        refresh_layout.setOnLoadMoreListener {
            refreshFans(false)
        }
        recycler_fans.layoutManager = LinearLayoutManager(this)
        recycler_fans.adapter = adapter
        // Only taps inside a row's attention_fans view act, and a null item at that position is
        // skipped.
        adapter.setItemClickListener { position, _, clickModel ->
            if (clickModel.isWithinViewById(R.id.attention_fans)) {
                val dataModel = adapter.getItemData(position) as FansDataModel?
                dataModel?.let {
                    model.getFansState(it, adapter, position)
                }
            }
        }
    }

    fun setLoading(isLoading: Boolean) {
        // Blocks pull-to-refresh while a load is in progress.
        refresh_layout.setEnabled(!isLoading)
    }

    // Retries loading after a network error.
    override fun onEmptyViewAction(layoutEmptyBinding: LayoutEmptyBinding, type: LoadState) {
        // Other empty-state types are ignored, and a network error hides the loading view and
        // reloads from page 1.
        if (type == LoadState.NET_ERROR) {
            hideLoading()
            refresh_layout.setNoMoreData(false)
            refreshFans(true)
        }
    }

    companion object;
}
