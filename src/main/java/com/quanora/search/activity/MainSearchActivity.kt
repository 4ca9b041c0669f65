/*
 * Runs the search input screen. initData binds the layout to a lazily created MainSearchModel,
 * requests hot-search data, then wires the listeners. Pressing Enter with text in the box, or
 * tapping a history keyword, passes the keyword to ClassifySearchActivity.recordKeyword and to
 * model.insertHistory. Pressing Enter on an empty box shows a toast instead. The hot-search
 * section is shown only when the fetched list has items.
 */
package com.quanora.search.activity

import android.databinding.DataBindingUtil
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanora.common.base.safe.SafeActivity
import com.quanora.common.extend.onTextChanged
import com.quanora.common.extend.showSoftInput
import com.quanora.search.R
import com.quanora.search.databinding.ActivityMainSearchBinding
import com.quanora.search.model.MainSearchModel

@Route(path = "/search/main_search_activity")
class MainSearchActivity : SafeActivity() {

    private val model: MainSearchModel by lazy {
        MainSearchModel()
    }

    private lateinit var binding: ActivityMainSearchBinding

    override fun initData(bundle: Bundle?) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main_search)
        binding.model = model
        // Reading this property runs its getter, which starts the hot-search request. It must come
        // after setContentView because the callback looks up R.id.hot_search.
        event
        applyStatusBar()
    }

    private val event: Unit
        get() {
            registerNetworkReceiver()
        }

    // 初始化Activity
    private fun applyStatusBar() {
        findViewById<TextView>(R.id.cancel).setOnClickListener {
            finish()
        }
        // The model holds this callback and passes it a history keyword. That keyword then goes
        // through the same recording path as an Enter press.
        model.historyClickListener = { historyKeyword ->
            doSearch(historyKeyword)
        }
        model.unfoldClickListener = {
            findViewById<EditText>(R.id.search).showSoftInput(false)
        }
        findViewById<EditText>(R.id.search).onTextChanged { _, _, _, _ ->
            with(findViewById<EditText>(R.id.search)) {
                // When text is present but the cursor sits at 0, the cursor moves to the end. For
                // example, "abc" with the cursor at 0 becomes setSelection(3).
                if (text.isNotEmpty() && selectionStart == 0) {
                    setSelection(text.length)
                }
            }
            findViewById<EditText>(R.id.search).showSoftInput(true)
        }
        findViewById<EditText>(R.id.search).setOnKeyListener { _, i, event ->
            //修改回车键功能
            /* 判断是否为回车键 */
            if (event.action == KeyEvent.ACTION_DOWN && i == KeyEvent.KEYCODE_ENTER) {
                /* 获取到输入框中的搜索关键字 */
                val infoString = findViewById<EditText>(R.id.search).text.toString()

                // An empty string is neither recorded nor added to history.
                if (infoString.isNotEmpty()) { // 搜索关键字不为空
                    ClassifySearchActivity.recordKeyword(infoString)
                    model.insertHistory(infoString)
                } else {
                    // 提示输入为空
                    val toast = Toast.makeText(this, getString(R.string.string_search_input_null), Toast.LENGTH_SHORT)
                    toast.show()
                }
                // Only ACTION_DOWN of Enter is consumed. The matching ACTION_UP falls through to
                // false.
                return@setOnKeyListener true
            }
            false
        }
    }

    // 当从历史搜索中点击关键字的时候进行搜索
    private fun doSearch(historyKeyword: String) {
        // The box shows the tapped keyword before it is recorded, which also fires the text-change
        // listener above.
        findViewById<EditText>(R.id.search).setText(historyKeyword)
        ClassifySearchActivity.recordKeyword(historyKeyword)
        model.insertHistory(historyKeyword)
    }

    private fun registerNetworkReceiver() {
        model.getHotSearchData {
            // A null or empty result hides the hot-search section. Otherwise each item is appended
            // to model.hot.
            if (it != null && !it.isEmpty()) {
                it.forEach { model.hot.add(it) }
                findViewById<View>(R.id.hot_search).visibility = View.VISIBLE
            } else {
                findViewById<View>(R.id.hot_search).visibility = View.GONE
            }
        }
    }
    companion object {
    }
}
