/*
 * Shows the topics a given user follows in a pull-to-refresh list, and opens a topic's page when
 * its row is tapped. onCreate reads the user id from the intent and closes the screen if that id
 * is not positive. Otherwise it binds the layout, wires the listeners and starts an automatic
 * refresh. Each load asks ItemTopicDataModel for a page and passes the rows, the adapter and the
 * refresh layout to DataLoader. A network error shown in the empty view retries from page one.
 */
package com.quanora.centre.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.quanora.centre.BR
import com.quanora.centre.R
import com.quanora.centre.databinding.ActivityFollowTopicBinding
import com.quanora.centre.entity.TopicShortResp
import com.quanora.centre.model.ItemTopicDataModel
import com.quanora.common.activity.BaseActivity
import com.quanora.common.adapter.UniversalAdapter
import com.quanora.common.databinding.LayoutEmptyBinding
import com.quanora.common.load.DataLoader
import com.quanora.common.state.LoadState
import com.quanora.user.info.UserInfo

@Route(path = "/centre/follow_topicActivity")
class FollowTopicActivity : BaseActivity() {

    private lateinit var binding: ActivityFollowTopicBinding
    /**
     * Stays 0 when the extra is missing, and onCreate rejects any value of 0 or below.
     */
    private var userId: Long = 0
    private val adapter: UniversalAdapter by lazy {
        UniversalAdapter(R.layout.item_centre_topic, BR.item)
    }
    private val model: ItemTopicDataModel by lazy {
        ItemTopicDataModel(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        userId = intent.getLongExtra("userId", 0)
        // Finishing here returns before binding is assigned, so nothing on this path may touch
        // binding.
        if (userId <= 0) {
            finish()
            return
        }
        binding = bindContentView(R.layout.activity_follow_topic) as ActivityFollowTopicBinding
        setTitleText("关注话题")
        initToolbar()
        initViews()
        autoRefresh()
    }

    fun autoRefresh() {
        findViewById<SmartRefreshLayout>(R.id.huati).autoRefresh()
    }

    private fun initViews() {
        findViewById<SmartRefreshLayout>(R.id.huati).apply {
            // With load-more off, only the refresh listener fires, so the page-advancing branch of
            // reloadTopics is not reached.
            setEnableLoadMore(false)
            setOnRefreshListener {
                    reloadTopics(true)
            }
            setOnLoadMoreListener {
                    reloadTopics(false)
            }
        }
        findViewById<RecyclerView>(R.id.topic).apply {
            layoutManager = LinearLayoutManager(this@FollowTopicActivity)
            adapter = this@FollowTopicActivity.adapter
            // The tapped row's item supplies the topicId; a row with null data passes a null id to
            // the topic screen.
            this@FollowTopicActivity.adapter.setItemClickListener { position, _, _ ->
                ARouter.getInstance().run {
                    build("/find/topicActivity")
                            .withString("topicId", (this@FollowTopicActivity.adapter.getItemData(position) as TopicShortResp?)?.topicId)
                            .withInt("logType", 4).navigation()
                }
            }
        }
    }

    fun setRefreshLocked(lock: Boolean) {
        // Disabling the whole refresh layout makes it ignore pulls until it is unlocked.
        findViewById<SmartRefreshLayout>(R.id.huati).isEnabled = !lock
    }

    override fun onEmptyViewAction(layoutEmptyBinding: LayoutEmptyBinding, type: LoadState) {
        when (type) {
            LoadState.NET_ERROR -> {
                // Only NET_ERROR triggers a retry; every other state falls through and does
                // nothing.
                resetLoading()
                reloadTopics(true)
            }
            else -> {}
        }
    }

    /**
     *  刷新话题加载
     *  @isRefresh true 刷新重置 false 加载更多
     */
    private fun reloadTopics(isRefresh: Boolean) {
        // The wording depends on whether the list belongs to the signed-in user or to someone
        // else.
        val emptyTips = if (userId == UserInfo.uid)
            "没有关注的话题" else "当前列表为空"
        if (isRefresh) {
            model.getTopicList(userId, 1, {
                DataLoader.load(this, adapter, it.toMutableList(), isRefresh, LoadState.NOT_DATA, emptyTips, refresh = findViewById<SmartRefreshLayout>(R.id.huati))
            })
        } else {
            // Requests the page after the model's current one; for example, currentPage 2 fetches
            // page 3.
            model.getTopicList(userId, model.pageInfo.currentPage + 1, {
                DataLoader.load(this, adapter, it.toMutableList(), isRefresh, LoadState.NOT_DATA, emptyTips, refresh = findViewById<SmartRefreshLayout>(R.id.huati))
            })
        }
    }

    companion object;

}
