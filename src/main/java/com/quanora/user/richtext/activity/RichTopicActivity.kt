/*
 * Shows a topic picker. On creation it fills one list with hot topics, and a query submitted with
 * Enter fills a second list with search results. The model's showToolbar and searchList flags
 * switch the screen between browsing and search mode. Focusing the search field enters search
 * mode; back, a touch on the root or emptying the field leaves it. Picking an item from either
 * list passes its topic string to the callback stored by Launcher.navigate and closes the screen,
 * so a selection only reaches a caller that opened the screen through navigate.
 */
package com.quanora.user.richtext.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quanora.common.activity.BaseActivity
import com.quanora.common.adapter.UniversalAdapter
import com.quanora.common.databinding.LayoutEmptyBinding
import com.quanora.common.extend.onTextChanged
import com.quanora.common.extend.showSoftInput
import com.quanora.common.state.LoadState
import com.quanora.user.BR
import com.quanora.user.R
import com.quanora.user.databinding.ActivityRichTopicBinding
import com.quanora.user.richtext.model.RichTopicModel
import com.quanora.user.richtext.model.TopicModel
import kotlinx.android.synthetic.main.activity_rich_topic.*

/**
 * 搜索话题
 */
@Route(path = "/user/rich_search_topic")
class RichTopicActivity : BaseActivity() {

    private lateinit var binding: ActivityRichTopicBinding
    private val search by lazy { findViewById<EditText>(R.id.search) }
    private val model by lazy { RichTopicModel(this) }
    private val adapter by lazy { UniversalAdapter(R.layout.item_search_topic, BR.item) }
    private val searchAdapter by lazy { UniversalAdapter(R.layout.item_search_topic, BR.item) }
    // Read from the "short" extra that navigate sets; false when the extra is absent.
    private val isShort: Boolean by lazy { intent.getBooleanExtra("short", false) }

    // While true, searchTopic returns at once; clearSearch raises it around its setText("") so the
    // text listener does not start a reset pass during the clear.
    var suppressSearch = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = bindContentView(R.layout.activity_rich_topic) as ActivityRichTopicBinding
        initRecyclerViews()
        initToolbar2()
        bindListeners()
        // Passing true shows the loading dialog for the first fetch.
        loadHotTopics(true)
    }

    private fun initRecyclerViews() {
        binding.model = model
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = adapter
        recycler_search.layoutManager = LinearLayoutManager(this)
        recycler_search.adapter = searchAdapter
    }

    private fun initToolbar2() {
        initToolbar()
        setTitleText(getString(R.string.string_topic))
    }

    private fun bindListeners() {
        adapter.setItemClickListener { position, binding, _ ->
            adapter.getItemModel<TopicModel>(position)?.let {
                selectItem(it)
            }
        }

        searchAdapter.setItemClickListener { position, binding, _ ->
            searchAdapter.getItemModel<TopicModel>(position)?.let {
                selectItem(it)
            }
        }

        // Only an emptied field calls searchTopic here, which takes its empty branch and returns
        // to the hot list; non-empty queries run only on Enter.
        search.onTextChanged { newText, count, oldText, oldCount ->
            if (TextUtils.isEmpty(search.text.toString())) {
                searchTopic(search.text.toString())
            }
        }

        // Only Enter key-down is consumed; Enter key-up and all other keys return false and are
        // handled normally.
        search.setOnKeyListener { view, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    KeyEvent.KEYCODE_ENTER -> {
                        searchTopic(search.text.toString())
                        return@setOnKeyListener true
                    }
                }
            }
            return@setOnKeyListener false
        }

        // Focus in the field enters search mode by hiding the toolbar; losing focus shows it
        // again.
        search.setOnFocusChangeListener { view, hasFocus ->
            model.showToolbar.set(!hasFocus)
        }

        // Returning true consumes every touch on the root; in search mode such a touch leaves
        // search through clearSearch.
        binding.root.setOnTouchListener { view, event ->
            if (!model.showToolbar.get()) {
                clearSearch()
            }
            return@setOnTouchListener true
        }

        findViewById<TextView>(R.id.cancel).setOnClickListener {
            onBackPressed()
        }

        findViewById<View>(R.id.overview).setOnClickListener {
            onBackPressed()
        }
    }

    // Items using the new-topic layout carry their text in cache under "topic"; the others take it
    // from the wrapped TopicModel's entity.
    private fun selectItem(item: UniversalAdapter.MultiItemModel<TopicModel>) {
        if (item.layoutRes == R.layout.item_search_new_topic) {
            finishWithTopic(item.cache["topic"] as? String)
        } else {
            finishWithTopic(item.data?.entity!!.topic)
        }
    }

    // The callback runs only for a non-null topic and is then dropped, so it fires at most once
    // per navigate.
    private fun finishWithTopic(topic: String?) {
        topic?.let { onTopic?.invoke(it) }
        onTopic = null
        super.finish()
    }


    override fun onEmptyViewAction(
        layoutEmptyBinding: LayoutEmptyBinding,
        type: LoadState
    ) {
        // On a network error the current query is retried after the loading state is reset; other
        // states are ignored.
        when (type) {
            LoadState.NET_ERROR -> {
                resetLoading()
                searchTopic(search.text.toString())
            }
            else -> {}
        }
    }

    private fun searchTopic(s: String) {
        if (suppressSearch) return

        if (s.length > 0) {
            model.searchTopic(true, 1, s, { data ->
                if (data != null) {
                    if (data.isEmpty()) searchAdapter.clearData() else searchAdapter.setData(data)
                    hideLoading()
                } else {
                    searchAdapter.clearData()
                    showErrorState()
                }
                search.showSoftInput(false)
                model.searchList.set(true)
                model.showToolbar.set(false)
            }, isClick = false)
        } else {
            hideLoading()
            model.searchList.set(false)
            model.showToolbar.set(true)
        }
    }

    // isFirst controls both opening and dismissing the dialog; the retry in showEmptyViews also
    // passes true.
    private fun loadHotTopics(isFirst: Boolean) {
        if (isFirst) {
            showLoadingDialog()
        }
        model.hotTopic({ data ->
            if (isFirst) {
                dismissProgressDialog()
            }
            when {
                // Null gives the network error view, an empty list the not-found view, and any
                // other list fills the adapter and hides the overlay.
                data != null ->
                    when {
                        data.isNotEmpty() -> {
                            adapter.setData(data as MutableList<Any>)
                            hideRootEmpty()
                        }
                        else -> {
                            showNotFound()
                        }
                    }
                else -> {
                    showNetError()
                }
            }

        })
    }

    // Clears the static callback on every finish, including a back press without a selection, so a
    // closed screen does not keep it.
    override fun finish() {
        super.finish()
        onTopic = null

    }

    // In search mode back only leaves search; otherwise it closes the screen.
    override fun onBackPressed() {
        if (!model.showToolbar.get()) {
            clearSearch()
        } else {
            super.onBackPressed()
        }
    }

    // Hides the keyboard and returns to the hot list, leaving search mode.
    private fun clearSearch() {
        hideLoading()
        suppressSearch = true
        search.setText("")
        suppressSearch = false
        search.clearFocus()
        model.searchList.set(false)
        model.showToolbar.set(true)
        search.showSoftInput(false)
    }

    companion object Launcher {
        /**
         * Shared by all instances: set by navigate, cleared by finishWithTopic and finish.
         */
        private var onTopic: ((String) -> Unit)? = null

        fun navigate(isShort: Boolean, event: (String) -> Unit) {
            onTopic = event
            ARouter.getInstance().build("/user/rich_search_topic").apply {
                withBoolean("short", isShort)
            }.withTransition(R.anim.activity_in, R.anim.activity_out).navigation()
        }
    }

    // The empty overlay and its children are looked up lazily on first use.
    private val rootEmpty: View by lazy { findViewById<View>(R.id.root_empty) }

    private val rootEmptyImage by lazy { rootEmpty.findViewById<ImageView>(R.id.image) }

    private val rootEmptyExplain by lazy { rootEmpty.findViewById<TextView>(R.id.explain) }

    private val rootEmptyDescribe by lazy { rootEmpty.findViewById<TextView>(R.id.describe) }

    private var emptyViewShown = false

    /**
     * 隐藏根布局
     */
    private fun hideRootEmpty() {
        // Runs the one-time setup first, so the retry listener is attached even if the overlay was
        // never shown.
        showEmptyViews()
        rootEmpty.visibility = View.GONE
    }

    /**
     * 显示网络异常
     */
    private fun showNetError(explain: String? = null, describe: String? = null) {
        showEmptyViews()
        rootEmptyImage.setImageResource(R.drawable.img_empty_net_error)
        rootEmptyExplain.text =
            explain ?: resources.getString(R.string.string_common_net_error_explain)
        rootEmpty.visibility = View.VISIBLE
    }

    /**
     * 显示未找到
     */
    private fun showNotFound(explain: String? = null, describe: String? = null) {
        showEmptyViews()
        rootEmptyImage.setImageResource(R.drawable.img_empty_not_object)
        rootEmptyExplain.text =
            explain ?: resources.getString(R.string.string_common_not_object_explain)
        rootEmptyExplain.visibility = View.VISIBLE
        rootEmpty.visibility = View.VISIBLE
    }

    /**
     * 显示各种空白视图
     */
    private fun showEmptyViews() {
        // Only the first call acts: it makes the image and explain views visible and wires
        // click_view to reload hot topics. emptyViewShown is never reset.
        if (!emptyViewShown) {
            emptyViewShown = true
            rootEmptyImage.visibility = View.VISIBLE
            rootEmptyExplain.visibility = View.VISIBLE
            rootEmpty.findViewById<View>(R.id.click_view).setOnClickListener {
                loadHotTopics(true)
            }
        }
    }
}
