/*
 * Shows search results for a keyword in a single fragment. The keyword and type come lazily from
 * the intent extras "keyword" and "type", which default to "" and "0". onCreate binds the layout,
 * then setupPage sets the toolbar title and places the fragment chosen by type into
 * R.id.container. A type of "user" selects UserSearchFragment. Any other value, including the
 * default "0", selects TopicSearchFragment.
 */
package com.quanora.search.activity

import android.databinding.DataBindingUtil
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanora.common.activity.BaseActivity
import com.quanora.common.fragment.BaseFragment
import com.quanora.search.databinding.ActivityNetSearchBinding
import com.quanora.search.fragment.TopicSearchFragment
import com.quanora.search.fragment.UserSearchFragment
import com.quanora.search.R

@Route(path = "/search/net_search_activity")
class NetSearchActivity : BaseActivity() {

    private val type: String by lazy {
        intent.getStringExtra("type")?: "0"
    }

    private val keyword: String by lazy {
        intent.getStringExtra("keyword")?: ""
    }

    private lateinit var binding: ActivityNetSearchBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be assigned before setupPage, because createFragment calls
        // binding.setTitle.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_net_search)
        setupPage()
    }
    //初始化Activity
    private fun setupPage() {
        initToolbar()
        setTitleText(keyword)
        supportFragmentManager.beginTransaction()
                .replace(R.id.container,createFragment())
                .commit()
    }

    private fun createFragment(): BaseFragment {
        // Each branch sets the binding title, then returns a fragment holding the keyword with
        // attention set to false. For example, type "0" reaches the else branch.
        when (type) {
            "topic" -> {
                // With the keyword "cat", the title becomes "\"cat\"相关的话题".
                binding.setTitle("\"${keyword}\"相关的话题")
                return TopicSearchFragment().apply {
                    this.keyword = this@NetSearchActivity.keyword
                    attention = false
                }
            }
            "user" -> {
                binding.setTitle("\"${keyword}\"相关的用户")
                return UserSearchFragment().apply {
                    this.keyword = this@NetSearchActivity.keyword
                    attention = false
                }
            }
            else -> {
                binding.setTitle("\"${keyword}\"相关的话题")
                return TopicSearchFragment().apply {
                    this.keyword = this@NetSearchActivity.keyword
                    attention = false
                }
            }
        }
    }

    companion object {

    }
}
