/*
 * Lists, page by page, the users followed by the user whose id comes in the "userId" intent extra.
 * After the id check in onCreate, the refresh layout and the RecyclerView are wired, and
 * setStatusBarColor fires an automatic refresh. Every refresh or load-more asks
 * ItemFollowDataModel for a page. It then passes the rows, the refresh flag and an empty-state
 * text to DataLoader with the shared adapter. Taps on a row's attention_follow view go to the
 * model with the row's adapter position.
 */
package com.quanora.centre.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanora.centre.R
import com.quanora.centre.databinding.ActivityFollowBinding
import com.quanora.centre.model.FansDataModel
import com.quanora.centre.model.ItemFollowDataModel
import com.quanora.common.activity.BaseActivity
import com.quanora.common.adapter.UniversalAdapter
import com.quanora.common.databinding.LayoutEmptyBinding
import com.quanora.common.load.DataLoader
import com.quanora.common.state.LoadState
import com.quanora.user.info.UserInfo
import kotlinx.android.synthetic.main.activity_follow.*

@Route(path = "/centre/follow_activity")
class FollowActivity : BaseActivity() {

    // Null until onCreate passes the id check.
    private var binding: ActivityFollowBinding? = null
    private val adapter: UniversalAdapter by lazy { UniversalAdapter() }
    private val model: ItemFollowDataModel by lazy { ItemFollowDataModel(this) }
    private var userId: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        userId = intent.getLongExtra("userId", 0)
        // A missing extra reads as 0, so it closes the screen just like any non-positive id.
        if (userId <= 0) {
            finish()
            return
        }
        binding = bindContentView(R.layout.activity_follow)
        setTitleText(this.getString(R.string.string_attention))
        initToolbar()
        initViews()
        setStatusBarColor()
    }

    fun setStatusBarColor() {
        // Triggers the refresh listener from initViews, which requests page 1.
        refresh_layout_follow.autoRefresh()
    }

    // Loads the first page when isRefresh, otherwise the next page.
    private fun refreshFollows(isRefresh: Boolean) {
        // The empty-state text depends on whether the list is the signed-in user's own or someone
        // else's.
        val official = if (userId == UserInfo.uid) "当前关注为空" else "当前列表为空"
        if (isRefresh) {
            model.getFollowList(userId, 1) { data ->
                DataLoader.load(this, adapter, data.toMutableList(), isRefresh, LoadState.NOT_DATA, official, null, refresh_layout_follow, null)
            }
        } else {
            // Asks for the page after the model's currentPage, e.g. 1 gives 2.
            model.getFollowList(userId, model.pageInfo.currentPage + 1) { data ->
                DataLoader.load(this, adapter, data.toMutableList(), isRefresh, LoadState.NOT_DATA, official, null, refresh_layout_follow, null)
            }
        }
    }

    private fun initViews() {
        // Load-more is off at start; only pulling down loads data until it is turned on.
        refresh_layout_follow.setEnableLoadMore(false)
        refresh_layout_follow.setOnRefreshListener {
            // Each pull asks for page 1 with isRefresh set to true.
            refreshFollows(true)
        }
        refresh_layout_follow.setOnLoadMoreListener {
            refreshFollows(false)
        }
        recycler_follow.layoutManager = LinearLayoutManager(this)
        recycler_follow.adapter = adapter
        adapter.setItemClickListener { position, _, clickModel ->
            if (clickModel.isWithinViewById(R.id.attention_follow)) {
                // Rows hold FansDataModel items on this screen too, and a null item means no call
                // is made.
                val dataModel = adapter.getItemData(position) as FansDataModel?
                dataModel?.let {
                    // The model receives the adapter and position so it can update that row
                    // itself.
                    model.getFollowState(it, adapter, position)
                }
            }
        }
    }

    fun setLoading(isLoading: Boolean) {
        // Disables the refresh layout during a load so a second pull cannot start.
        refresh_layout_follow.setEnabled(!isLoading)
    }

    // Retries loading after a network error.
    override fun onEmptyViewAction(layoutEmptyBinding: LayoutEmptyBinding, type: LoadState) {
        // Only a network error triggers a retry, which hides the loading view and requests page 1
        // again.
        if (type == LoadState.NET_ERROR) {
            hideLoading()
            refreshFollows(true)
        }
    }

    companion object;

}
