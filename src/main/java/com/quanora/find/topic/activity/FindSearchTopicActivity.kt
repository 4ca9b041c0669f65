/*
 * A topic picker screen, opened through open. It shows hot topics at first and keyword results
 * after Enter is pressed, and it hands the choice back through the static topicListener. Tapping a
 * topic whose id is in attentionTopicList only marks it and shows a toast. Tapping any other topic
 * invokes the listener with that topic and closes the screen. Leaving through finish invokes the
 * listener with null instead. Clearing the search box reloads hot topics. A network-error empty
 * view retries whichever query the box currently implies.
 */
package com.quanora.find.topic.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.KeyEvent
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quanora.common.activity.BaseActivity
import com.quanora.common.adapter.UniversalAdapter
import com.quanora.common.databinding.LayoutEmptyBinding
import com.quanora.common.extend.dpToPx
import com.quanora.common.extend.onTextChanged
import com.quanora.common.extend.showSoftInput
import com.quanora.common.state.LoadState
import com.quanora.find.BR
import com.quanora.find.R
import com.quanora.find.databinding.ActivityFindSearchTopicBinding
import com.quanora.find.topic.model.FindSearchTopicItemModel
import com.quanora.find.topic.model.FindSearchTopicModel
import com.quanora.user.richtext.entity.TopicItem

@Route(path = "/find/find_search_topic")
class FindSearchTopicActivity : BaseActivity() {

    /**
     * Assigned in onCreate before initViews runs; any earlier access throws.
     */
    private lateinit var binding: ActivityFindSearchTopicBinding

    private val search: EditText by lazy { findViewById<EditText>(R.id.search) }

    private val model: FindSearchTopicModel by lazy { FindSearchTopicModel(this) }

    /**
     * Rows are FindSearchTopicItemModel items, which the click handler casts back. Each row is
     * bound to the layout's BR.model variable.
     */
    private val adapter: UniversalAdapter by lazy {
        UniversalAdapter(R.layout.item_find_search_topic, BR.model)
    }

    private val keyword: String? by lazy {
        intent.getStringExtra("keyword")
    }

    /**
     * Read on the first search and sent as the single element of the array given to searchTopic;
     * without one, no id is excluded.
     */
    private val topicId: String? by lazy {
        intent.getStringExtra("topicId")
    }

    /**
     * Ids of topics already added. When it is null, the check fails for every topic, so every pick
     * goes through.
     */
    private val attentionTopicList: ArrayList<String>? by lazy {
        intent.getStringArrayListExtra("attentionTopicList")
    }

    companion object {
        /**
         * Static so the callback survives the ARouter launch, which carries only extras. Cleared
         * in onDestroy once the screen finishes; a screen recreated on rotation keeps it.
         */
        var topicListener: ((topic: TopicItem?) -> Unit)? = null

        /**
         * Each call replaces any earlier listener. Leaving listener at its default clears it.
         */
        fun open(keyword: String?,
                 topicId: String?,
                 attentionTopicList: ArrayList<String>?,
                 listener: ((topic: TopicItem?) -> Unit)? = null) {
            ARouter.getInstance().build("/find/find_search_topic")
                    .withString("keyword", keyword)
                    .withString("topicId", topicId)
                    .withStringArrayList("attentionTopicList", attentionTopicList)
                    .withTransition(R.anim.activity_in, R.anim.activity_out)
                    .navigation()
            topicListener = listener
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = bindContentView(R.layout.activity_find_search_topic)
        initViews()
        loadInitialTopics()
        setupListeners()
    }

    private fun initViews() {
        binding.model = model
        findViewById<RecyclerView>(R.id.recycler).apply {
            layoutManager = LinearLayoutManager(this@FindSearchTopicActivity)
            adapter = this@FindSearchTopicActivity.adapter
        }
        // The density-scaled value is truncated to whole pixels. For example, 160 dp at density 3
        // gives 480.
        setLayoutOffset(top = dpToPx(this, 160f).toInt())
    }

    /**
     * 加载初始话题列表
     */
    private fun loadInitialTopics() {
        loadHotTopics(true)
    }

    /**
     * 加载热门话题
     */
    private fun loadHotTopics(showLoading: Boolean) {
        model.tips.set("热门话题")
        if (showLoading) showLoadingDialog()
        // A null result shows the error state, a non-empty result fills the list, and an empty
        // result shows the empty view. The dialog is dismissed only when this call showed it.
        model.hotTopic {
            if (showLoading) dismissProgressDialog()
            when {
                it == null -> showErrorState()
                it.isNotEmpty() -> {
                    adapter.setData(it as MutableList<Any>)
                    hideLoading()
                }
                else -> showState(LoadState.NOT_OBJECT, resources.getString(R.string.string_common_not_object_explain), "")
            }
        }
    }

    private fun setupListeners() {
        adapter.setItemClickListener { position, _, _ ->
            val item = (adapter.getItemData<Any>(position) as FindSearchTopicItemModel?)!!
            val topicItem = item.entity
            if (attentionTopicList?.contains(topicItem.topicId) == true) {
                item.isAttention.set(true)
                val toast = Toast.makeText(this, "该话题已添加", Toast.LENGTH_SHORT)
                toast.show()
            } else {
                // Calls super.finish directly, so the overridden finish does not invoke the
                // listener a second time with null.
                topicListener?.invoke(topicItem)
                super.finish()
            }


        }
        // Only the key-down half of an Enter press searches. The key-up returns false, so one
        // press runs one search.
        search.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                searchByKeyword()
                true
            } else {
                false
            }
        }
        // Only an empty box reacts. Typing text searches nothing until Enter, and each time the
        // box becomes empty the hot topics reload with a dialog.
        search.onTextChanged { s: CharSequence, start: Int, before: Int, count: Int ->
            if (TextUtils.isEmpty(s)) {
                loadHotTopics(true)
            }
        }
        findViewById<TextView>(R.id.cancel).setOnClickListener { finish() }
    }

    /**
     * 按关键词搜索话题，关键词为空时加载热门话题
     */
    private fun searchByKeyword() {
        // Searches read model.keyword, never the EditText's text directly.
        when {
            model.keyword.get().isNullOrEmpty() -> loadHotTopics(true)
            else -> {
                model.tips.set("\"${model.keyword.get()}\"相关的话题")
                // A topicId of "12" becomes arrayOf("12"), and a null topicId becomes an empty
                // array. Unlike the hot-topic path, no loading dialog is shown here.
                model.searchTopic(model.keyword.get()!!, {
                    when {
                        it == null -> showErrorState()
                        it.isNotEmpty() -> {
                            adapter.setData(it)
                            hideLoading()
                        }
                        else -> showState(LoadState.NOT_OBJECT, resources.getString(R.string.string_common_not_object_explain), "")
                    }
                }, listOfNotNull(topicId).toTypedArray(), true)
            }
        }
    }

    /**
     * Only NET_ERROR triggers a retry. The current keyword decides between searching again and
     * reloading hot topics.
     */
    override fun onEmptyViewAction(layoutEmptyBinding: LayoutEmptyBinding, type: LoadState) {
        if (type == LoadState.NET_ERROR) {
            if (!model.keyword.get().isNullOrEmpty()) {
                searchByKeyword()
            } else {
                loadHotTopics(true)
            }
        }
    }

    /**
     * The cancel button and any other path through this method report null to the caller before
     * the screen closes. The keyboard is hidden afterwards.
     */
    override fun finish() {
        topicListener?.invoke(null)
        super.finish()
        search.showSoftInput(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isFinishing) topicListener = null
    }
}
