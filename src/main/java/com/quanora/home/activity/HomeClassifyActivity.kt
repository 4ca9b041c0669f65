/*
 * Opens a screen of paged category detail fragments, one per id and title pair passed in the
 * launch extras, with a tab strip linked to the pager. The companion's navigate packs the initial
 * page index, screen title, ids and titles into a route request. initData inflates the layout,
 * then builds the fragment list, then wires the pager, and that order matters because the pager
 * adapter reads the list built beforehand.
 */
package com.quanora.home.activity

import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quanora.common.base.safe.SafeActivity
import com.quanora.common.base.safe.SafeFragment
import com.quanora.common.extend.onPageSelected
import com.quanora.home.R
import com.quanora.home.databinding.ActivityHomeCliassifyBinding
import com.quanora.home.fragment.classify.NewClassifyDetailFragment

@Route(path = "/home/classify")
class HomeClassifyActivity : SafeActivity() {

    companion object Navigator {
        /**
         * The extra keys here must match the ones read back by the lazy properties and by
         * setupViewPager.
         */
        fun navigate(index: Int, title: String, ids: ArrayList<String>, titles: ArrayList<String>) {
            ARouter.getInstance()
                .build("/home/classify")
                .withInt("index", index)
                .withString("title", title)
                .withStringArrayList("ids", ids)
                .withStringArrayList("titles", titles)
                .withTransition(R.anim.activity_in, R.anim.activity_out)
                .navigation()
        }
    }

    private lateinit var binding: ActivityHomeCliassifyBinding

    /**
     * Filled once by loadFragments; the adapter below serves pages straight from this list.
     */
    private val fragments by lazy { arrayListOf<SafeFragment>() }

    private val ids by lazy { intent.getStringArrayListExtra("ids") }

    private val titles by lazy { intent.getStringArrayListExtra("titles") }

    override fun initData(savedInstanceState: Bundle?) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_home_cliassify)

        loadFragments()

        setupViewPager()
    }

    /**
     * Pairs ids and titles by position and runs over titles' size, so ids needs at least as many
     * entries as titles.
     */
    private fun loadFragments() {
        toolsBarManager.setup()

        val title = intent.getStringExtra("title")
        toolsBarManager.setTitle(title)

        (0 until titles.size).forEach {
            val id = ids[it]
            val title = titles[it]

            fragments.add(createFragment(id, title))
        }
    }

    private fun createFragment(id: String, title: String): NewClassifyDetailFragment {
        // The title assigned here is what getPageTitle returns for the tab label.
        return (NewClassifyDetailFragment.newInstance(id) as NewClassifyDetailFragment).apply {
            this.title = title
        }
    }

    private fun setupViewPager() {
        findViewById<TabLayout>(R.id.tablayout).setupWithViewPager(findViewById(R.id.pager))

        findViewById<ViewPager>(R.id.pager).apply {
            // Every method reads the shared fragments list, so the tab and page count equal the
            // number of title entries.
            adapter = object : FragmentPagerAdapter(supportFragmentManager) {
                override fun getItem(position: Int) = fragments[position]
                override fun getPageTitle(position: Int) = fragments[position].title
                override fun getCount() = fragments.size
            }

        }

        findViewById<ViewPager>(R.id.pager).apply {
            // Setting the limit to the page count keeps every fragment alive while the user swipes
            // between tabs.
            offscreenPageLimit = fragments.size
            // Falls back to the first page when no index extra was supplied.
            setCurrentItem(intent.getIntExtra("index", 0))
        }

        findViewById<ViewPager>(R.id.pager).onPageSelected {
        }
    }
}
