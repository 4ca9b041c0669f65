/*
 * Lets the user pick a contact and returns the chosen nickname to the caller as the "keyword"
 * result extra. On creation it binds RichRemindModel to the layout and fills the list with the
 * results of model.myFollowUser. Typing and Enter then go through performSearch, which replaces
 * the list with search results. The model's showToolbar flag doubles as the mode switch: false
 * means search mode, where a root touch or a back press calls resetSearch to return to the initial
 * state instead of leaving.
 */
package com.quanora.user.richtext.activity

import android.app.Activity
import android.content.Intent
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
import com.quanora.common.extend.onTextChanged
import com.quanora.common.extend.showSoftInput
import com.quanora.common.state.LoadState
import com.quanora.user.BR
import com.quanora.user.R
import com.quanora.user.databinding.ActivityRichRemindBinding
import com.quanora.user.richtext.model.RemindModel
import com.quanora.user.richtext.model.RichRemindModel
import kotlinx.android.synthetic.main.activity_rich_remind.*

@Route(path = "/user/rich_search_remind")
class RichRemindActivity : BaseActivity() {

    companion object {
        /**
         * Opens this screen through ARouter, so the picked nickname comes back in onActivityResult
         * under reqCode.
         */
        fun startForResult(activity: Activity, reqCode: Int) {
            ARouter.getInstance().build("/user/rich_search_remind").navigation(activity, reqCode)
        }
    }

    private lateinit var binding: ActivityRichRemindBinding
    private val search by lazy {
        findViewById<EditText>(R.id.search)
    }
    private val model by lazy {
        RichRemindModel(this)
    }
    private val searchAdapter by lazy {
        UniversalAdapter(R.layout.item_search_remind, BR.item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = bindContentView(R.layout.activity_rich_remind) as ActivityRichRemindBinding
        setupRecyclerView()
        initViews()
        setupListeners()
    }

    private fun setupRecyclerView() {
        binding.setModel(model)
        recycler_search.layoutManager = LinearLayoutManager(this)
        recycler_search.adapter = searchAdapter
    }

    private fun initViews() {
        initToolbar()
        val title = getString(R.string.string_user_linkman)
        setTitle(title)
        hideRootEmpty()
        model.myFollowUser { it?.let { list -> searchAdapter.setData(list) } }
    }

    private fun setupListeners() {
        searchAdapter.setItemClickListener { position, _, _ ->
            val itemData = searchAdapter.getItemModel<RemindModel>(position)
            if (itemData != null) onItemClicked(itemData)
        }

        //输入框清空时恢复初始状态
        search.onTextChanged { _, _, _, _ ->
            if (TextUtils.isEmpty(search.text.toString())) {
                performSearch(search.text.toString())
            }
        }
        // Enter is consumed on key-down only, so the key-up of the same press returns false.
        search.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                performSearch(search.text.toString())
                true
            } else {
                false
            }
        }
        search.setOnFocusChangeListener { _, b ->
            model.showToolbar.set(!b)
        }
        // Every touch on the root is consumed, and in search mode it also clears the query.
        binding.root.setOnTouchListener { _, _ ->
            if (!model.showToolbar.get()) {
                resetSearch()
            }
            true
        }
        findViewById<TextView>(R.id.cancel).setOnClickListener {
            onBackPressed()
        }
        findViewById<View>(R.id.overview).setOnClickListener {
            onBackPressed()
        }
    }

    private fun performSearch(keyword: String) {
        // This flag is set only while resetSearch clears the text, so the text-change listener's
        // call returns early.
        if (suppresSearch) return
        if (keyword.isNotEmpty()) {
            // There are three outcomes: a non-empty list replaces the adapter data, an empty list
            // clears it and shows the NOT_OBJECT state, and null clears it and shows the error
            // state. Each then hides the keyboard and enters search mode by setting searchList
            // true and showToolbar false.
            model.searchUser(true, 1, keyword, {
                if (it != null) {
                    if (it.isNotEmpty()) {
                        searchAdapter.setData(it)
                        hideLoading()
                    } else {
                        searchAdapter.clearData()
                        showState(LoadState.NOT_OBJECT)
                    }
                } else {
                    searchAdapter.clearData()
                    showErrorState()
                }
                search.showSoftInput(false)
                model.searchList.set(true)
                model.showToolbar.set(false)
            }, isClick = false)
        } else {
            // An empty keyword sends no request and restores the initial mode flags, while the
            // adapter keeps the data it last held.
            hideLoading()
            model.searchList.set(false)
            model.showToolbar.set(true)
        }

    }

    private fun onItemClicked(model: UniversalAdapter.MultiItemModel<RemindModel>) {
        // The net-search row forwards the current text to the user search screen, and any other
        // row returns its nickname.
        if (model.layoutRes == R.layout.item_user_rich_net_search) {
            ARouter.getInstance().build("/search/net_search_activity")
                    .withString("type", "user")
                    .withString("keyword", search.text.toString())
                    .withTransition(R.anim.activity_in, R.anim.activity_out)
                    .navigation()
        } else {
            // The !! throws if either the row's data or its entity is null.
            finishWithKeyword(model.data?.entity!!.nickname)
        }
    }

    private fun finishWithKeyword(nickname: String) {
        val intent = Intent()
        intent.putExtra("keyword", nickname)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    // Back works in two stages: it first leaves search mode, then closes the screen.
    override fun onBackPressed() {
        if (!model.showToolbar.get()) {
            resetSearch()
        } else {
            super.onBackPressed()
        }
    }

    //清空输入框时不触发搜索
    private var suppresSearch = false

    private fun resetSearch() {
        hideLoading()
        // The flag brackets setText because the text-change listener runs synchronously inside
        // that call.
        suppresSearch = true
        search.setText("")
        suppresSearch = false
        search.clearFocus()
        model.searchList.set(false)
        model.showToolbar.set(true)
        search.showSoftInput(false)
    }

    private val rootEmpty by lazy {
        findViewById<View>(R.id.root_empty)
    }
    private val rootEmptyImage by lazy {
        rootEmpty.findViewById<ImageView>(R.id.image)
    }
    private val rootEmptyExplain by lazy {
        rootEmpty.findViewById<TextView>(R.id.explain)
    }
    private val rootEmptyDescribe by lazy {
        rootEmpty.findViewById<TextView>(R.id.describe)
    }
    // Guards showEmptyHint so the child views are made visible only on its first call.
    private var inited = false
    private fun hideRootEmpty() {
        // The image and explanation are switched on before the container is hidden, so they appear
        // whenever root_empty is shown later.
        showEmptyHint()
        rootEmpty.visibility = View.GONE
    }

    private fun showEmptyHint() {
        if (!inited) {
            inited = true
            rootEmptyImage.visibility = View.VISIBLE
            rootEmptyExplain.visibility = View.VISIBLE
        }
    }


}
