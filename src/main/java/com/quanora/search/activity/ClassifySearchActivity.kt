/*
 * Hosts a keyword search whose results are split into three pager tabs (topics, works, users),
 * each fragment seeded with the keyword from the "keyword" intent extra. The tab strip and the
 * pager stay in sync through the model: tab clicks move the pager, and page changes write the
 * selected index back. Pressing Enter in the search box posts a KeywordChangeEvent on the default
 * EventBus instead of rebuilding the fragments. Focus is cleared after Enter and after touches
 * outside the box, and the focus listener then hides the soft keyboard.
 */
package com.quanora.search.activity

import android.databinding.DataBindingUtil
import android.graphics.Rect
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quanora.centre.activity.content.SearchWorkListFragment
import com.quanora.common.base.safe.SafeActivity
import com.quanora.common.event.KeywordChangeEvent
import com.quanora.common.extend.onPageSelected
import com.quanora.search.R
import com.quanora.search.databinding.ActivityClassifySearchBinding
import com.quanora.search.fragment.MultSearchFragment
import com.quanora.search.fragment.UserSearchFragment
import com.quanora.search.model.ClassifySearchModel
import kotlinx.android.synthetic.main.activity_classify_search.*
import org.greenrobot.eventbus.EventBus

@Route(path = "/search/classify_search_activity")
class ClassifySearchActivity : SafeActivity() {
    private val model by lazy { ClassifySearchModel() }
    /**
     * A missing extra becomes an empty string, so the box and all three fragments start with ""
     * rather than null.
     */
    private val keyword by lazy { intent.getStringExtra("keyword") ?: "" }
    /**
     * fragments and titles are parallel lists filled together in initView, so index 0, 1 and 2
     * give a matching page and tab label.
     */
    private val fragments: MutableList<Fragment> by lazy { ArrayList<Fragment>() }
    private val titles: MutableList<String> by lazy { ArrayList<String>() }
    private lateinit var binding: ActivityClassifySearchBinding

    /**
     * Opens this screen through ARouter with the keyword extra and the enter/exit animations from
     * the centre module's resources.
     */
    companion object navigator {
        fun recordKeyword(keyword: String) {
            ARouter.getInstance().build("/search/classify_search_activity").withString("keyword", keyword)
                    .withTransition(com.quanora.centre.R.anim.activity_in, com.quanora.centre.R.anim.activity_out)
                    .navigation()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The binding must exist before initView and initListener, because the synthetic view
        // references resolve against this content view.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_classify_search)

        binding.setModel(model)
        // A focusable root gives focus somewhere to go when the search box clears its focus.
        binding.root.isFocusable = true
        binding.root.isFocusableInTouchMode = true
        initView()
        initListener()
        // Starts with the box unfocused, so the keyboard is not shown on entry.
        search.clearFocus()
    }

    private fun initListener() {
        cancel.setOnClickListener { finish() }

        // Together with the page listener below, this keeps the model's selected tab and the
        // pager's current item in step in both directions.
        model.tabClickListener = {
            pager.currentItem = it
        }
        pager.onPageSelected({
            model.select.set(it)
        })
        search.setOnKeyListener { v, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                val key = search.text.toString()
                // Empty input posts nothing, but focus is still cleared, which closes the
                // keyboard.
                if (key.isNotEmpty()) {
                    EventBus.getDefault().post(KeywordChangeEvent(key))
                }
                search.clearFocus()
                return@setOnKeyListener true
            }
            false
        }
        search.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                val imm: InputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(v.windowToken, 0)
            }
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Checks each initial touch against the search box's visible bounds; the event is still
        // dispatched normally afterwards.
        if (ev != null && ev.action == MotionEvent.ACTION_DOWN) {
            val rect = Rect()
            search.getGlobalVisibleRect(rect)
            if (!rect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                search.clearFocus()
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun initView() {
        search.setText(keyword)
        titles.add("话题")
        val strategyFragment = MultSearchFragment()
        strategyFragment.keyword = keyword
        fragments.add(strategyFragment)

        titles.add("作品")
        val postsFragment = SearchWorkListFragment.newInstance()
        postsFragment.keyword = keyword
        fragments.add(postsFragment)

        titles.add("用户")
        val userFragment = UserSearchFragment()
        userFragment.keyword = keyword
        userFragment.attention = true
        fragments.add(userFragment)

        // 设置ViewPager
        pager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getPageTitle(position: Int): String {
                return titles[position]
            }

            override fun getCount(): Int {
                return fragments.size
            }

            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }
        }
        // A limit equal to the page count (3) keeps every tab alive, so switching tabs does not
        // recreate the fragments or their keyword.
        pager.offscreenPageLimit = fragments.size
        tab_layout.setupWithViewPager(pager)
    }
}
