/*
 * Shows a topic's details as a list: the topic id and user id are read lazily from the intent, and
 * TopicDetailModel.getData fills a UniversalAdapter through a callback. The model receives flag 1
 * when the intent's user id equals UserInfo.uid, otherwise 0. An empty topic id shows a not-found
 * state and skips loading. A network-error state retries the load. Results returned under request
 * code 1000 update the intro or the announcement, depending on the result code.
 */
package com.quanora.find.topic.activity

import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanora.common.activity.BaseActivity
import com.quanora.common.adapter.UniversalAdapter
import com.quanora.common.databinding.LayoutEmptyBinding
import com.quanora.common.state.LoadState
import com.quanora.find.R
import com.quanora.find.databinding.ActivityTopicDetailBinding
import com.quanora.find.topic.model.TopicDetailModel
import com.quanora.user.info.UserInfo
import kotlinx.android.synthetic.main.activity_topic_detail.*

@Route(path = "/find/topic_detail_activity")
class TopicDetailActivity : BaseActivity() {

    private lateinit var binding: ActivityTopicDetailBinding

    private val modelLazy: TopicDetailModel by lazy {
        // The ownership flag is computed on first access, inside loadData, once the intent is
        // available. For example, when userId equals UserInfo.uid it is 1, for any other user it
        // is 0.
        TopicDetailModel(this, if (userId == UserInfo.uid) 1 else 0)
    }

    private val adapterLazy: UniversalAdapter by lazy {
        UniversalAdapter()
    }
    private val topicIdLazy: String by lazy {
        // A missing extra becomes "", which the screen treats as having no topic.
        intent.getStringExtra("topicId") ?: ""
    }
    private val userIdLazy: Long by lazy {
        intent.getLongExtra("userId", 0)
    }

    companion object {
        /**
         * Fixed at 1000; onActivityResult ignores results returned under any other request code.
         */
        private var requestCode = 1000

        fun getRequestCode(): Int {
            return requestCode
        }
    }


    private val model: TopicDetailModel
        get() = modelLazy

    val adapter: UniversalAdapter
        get() = adapterLazy

    private val topicId: String
        get() = topicIdLazy

    private val userId: Long
        get() = userIdLazy

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_topic_detail)
        initToolbar()
        setTitleText("话题详情")
        setupRecycler()
        // checkTopicId only shows the empty state, since its return leaves just that method; the
        // guard below is what actually prevents the load.
        checkTopicId()
        if (!TextUtils.isEmpty(topicId)) {
            loadData()
        }
    }

    private fun setupRecycler() {
        val linearLayoutManager = LinearLayoutManager(this)
        recycler.layoutManager = linearLayoutManager
        recycler.adapter = adapter
    }

    private fun checkTopicId() {
        if (TextUtils.isEmpty(topicId)) {
            showState(LoadState.NOT_OBJECT, "话题被退环境了", "")
            return
        }
    }

    // Only NET_ERROR triggers a reload; every other state's action is ignored.
    override fun onEmptyViewAction(layoutEmptyBinding: LayoutEmptyBinding, type: LoadState) {
        when (type) {
            LoadState.NET_ERROR -> {
                loadData()
            }
            else -> {}
        }
    }


    private fun loadData() {
        model.getData(topicId) {
            adapter.setData(it)
        }
    }


    // Which field was edited is read from the result code, not the request code; an intro result
    // is applied only when it is non-empty, while an announcement result is passed on even if it
    // is empty.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Companion.getRequestCode() == requestCode) {
            val result = data?.getStringExtra("name")
            when (resultCode) {
                TopicEditActivity.getIntroRequestCode() -> {
                    if (!TextUtils.isEmpty(result)) {
                        model.changeShortDesc(result!!)
                    }
                }
                TopicEditActivity.getNoticeRequestCode() -> {
                    model.changeAnnouncement(result!!)
                }

            }
        }
    }


}
