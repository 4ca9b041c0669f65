package com.quanora.home.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.pawegio.kandroid.runDelayedOnUiThread
import com.quanora.common.activity.BaseActivity
import com.quanora.common.adapter.UniversalAdapter
import com.quanora.home.R
import com.quanora.home.databinding.ActivityCommentDetailBinding2
import com.quanora.home.model.CommentDetailModel

/**
 * One comment and its replies (CommentDetailModel): the comment, the hot/new tab, the replies
 * page by page, and the bar to reply to it. [ascIndex] (from a message) points at one reply: the
 * replies then come oldest first from its page, and the list shows it.
 */
@Route(path = "/home/commentDetail")
class CommentDetailActivity : BaseActivity() {

    companion object {
        fun navigateTo(commentId: String) {
            ARouter.getInstance().build("/home/commentDetail")
                    .withString("firstLevelCommentId", commentId)
                    .withTransition(R.anim.activity_in, R.anim.activity_out)
                    .navigation()
        }
    }

    val adapter by lazy { UniversalAdapter() }
    private lateinit var binding: ActivityCommentDetailBinding2
    private val model by lazy { CommentDetailModel(this) }
    private val commentId by lazy { intent.getStringExtra("firstLevelCommentId") ?: "" }
    private var ascIndex = -1
    /** 1 oldest first, 2 newest first, 3 hottest first. */
    private var orderBy = 2
    private var page = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = bindContentView(R.layout.activity_comment_detail)
        initToolbar()
        setTitleText("评论详情")
        ascIndex = intent.getIntExtra("ascIndex", -1)
        binding.recyclerview.layoutManager = LinearLayoutManager(this)
        binding.recyclerview.adapter = adapter
        binding.refreshLayout.setOnRefreshListener { load() }
        binding.refreshLayout.setOnLoadMoreListener { loadReplies(++page, false) }
        model.setTabLissten {
            if (it != orderBy) {
                orderBy = it
                page = 1
                binding.refreshLayout.setNoMoreData(false)
                loadReplies(page, true)
            }
        }
        findViewById<View>(R.id.comment_tv).setOnClickListener {
            model.curCommentDetail?.let { model.postComment(it.commentId, it.articleId, it.author.userId.toString(), null, false) }
        }
        resetLoading()
        load()
    }

    private fun load() {
        binding.refreshLayout.setNoMoreData(false)
        // the comment shows with its first replies, as the post's page shows with its comments
        model.getDetailData(commentId) { _, _ ->
            var position = 0
            if (ascIndex != -1) {
                // replies come 20 a page: the page and row of the reply asked for
                orderBy = 1
                page = ascIndex / 20 + 1
                position = ascIndex % 20
            } else {
                page = 1
            }
            loadReplies(page, false) {
                if (ascIndex != -1) {
                    ascIndex = -1
                    binding.recyclerview.scrollToPosition(position + 2)
                }
            }
        }
    }

    private fun loadReplies(page: Int, isClear: Boolean, then: () -> Unit = {}) {
        model.getCommentList(page, isClear, orderBy) {
            binding.refreshLayout.finishRefresh()
            binding.refreshLayout.finishLoadMore()
            adapter.setData(it)
            runDelayedOnUiThread(200) {
                hideLoading()
                then()
            }
        }
    }

    /** The reply count on the bottom bar. */
    fun setCommentCount(count: Int) {
        findViewById<TextView>(R.id.detail_comment_num)?.text = count.toString()
    }
}
