package com.quanora.home.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quanora.common.activity.BaseActivity
import com.quanora.common.adapter.UniversalAdapter
import com.quanora.home.R
import com.quanora.home.model.CommentDetailModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * One comment and its replies (CommentDetailModel): the comment, the hot/new tab, the replies
 * page by page, and the bar to reply to it.
 */
@Route(path = "/home/commentDetail")
class CommentDetailActivity : BaseActivity() {

    companion object {
        fun navigateTo(commentId: String, ascIndex: Int = 0) {
            ARouter.getInstance().build("/home/commentDetail")
                    .withInt("ascIndex", ascIndex)
                    .withString("firstLevelCommentId", commentId)
                    .withTransition(R.anim.activity_in, R.anim.activity_out)
                    .navigation()
        }
    }

    val adapter by lazy { UniversalAdapter() }
    private val model by lazy { CommentDetailModel(this) }
    private val commentId by lazy { intent.getStringExtra("firstLevelCommentId") ?: "" }
    private var orderBy = 0
    private var page = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindContentView<android.databinding.ViewDataBinding>(R.layout.activity_comment_detail)
        initToolbar()
        setTitleText("评论详情")
        orderBy = intent.getIntExtra("ascIndex", 0)
        findViewById<RecyclerView>(R.id.recyclerview).apply {
            layoutManager = LinearLayoutManager(this@CommentDetailActivity)
            adapter = this@CommentDetailActivity.adapter
        }
        val refresh = findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        refresh.setOnRefreshListener { load() }
        refresh.setOnLoadMoreListener { model.getCommentList(++page, false, orderBy) { adapter.setData(it) } }
        model.setTabLissten {
            orderBy = it
            page = 1
            model.getCommentList(page, true, orderBy) { list -> adapter.setData(list) }
        }
        findViewById<View>(R.id.comment_tv).setOnClickListener { reply() }
        load()
    }

    private fun load() {
        page = 1
        model.getDetailData(commentId) { list, _ ->
            adapter.setData(list)
            model.getCommentList(page, false, orderBy) { adapter.setData(it) }
        }
    }

    private fun reply() {
        model.curCommentDetail?.let {
            model.postComment(it.commentId, it.articleId, it.author.userId.toString(), null, false)
        }
    }

    /** The reply count on the bottom bar. */
    fun setCommentCount(count: Int) {
        findViewById<TextView>(R.id.detail_comment_num)?.text = count.toString()
    }
}
