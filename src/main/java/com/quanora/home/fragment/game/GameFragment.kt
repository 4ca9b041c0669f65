/*
 * Hosts the game tabs: a TabLayout bound to a ViewPager with one category fragment per id in
 * ExtraInfo.mGameTabSort. onSafeViewCreated must build the fragment list before setting up the
 * pager, because the adapter reads that list for its items, titles and count.
 */
package com.quanora.home.fragment.game

import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.FragmentPagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quanora.common.base.safe.SafeFragment
import com.quanora.common.extend.onPageSelected
import com.quanora.home.R
import com.quanora.home.databinding.FragmentGameTabBinding
import com.quanora.user.info.ExtraInfo

class GameFragment : SafeFragment() {

    private lateinit var binding: FragmentGameTabBinding

    companion object {
        fun create(): GameFragment {
            val fragment = GameFragment()
            return fragment
        }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_game_tab, null, false)
        return binding.root
    }

    override fun onSafeViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(view, savedInstanceState)
        initListener()
        initFragments()
        initViewPager()
    }

    private fun initViewPager() {

        // The TabLayout is bound before the adapter exists; it follows adapter changes on the
        // pager, so the tabs fill when the adapter is assigned below.
        binding.tabLayout.setupWithViewPager(binding.pager)
        binding.pager.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getItem(position: Int) = fragments[position]

            override fun getPageTitle(position: Int) = fragments[position].title

            override fun getCount() = fragments.size
        }
        // Sets the offscreen limit to the page count, so every tab page stays alive once created.
        binding.pager.offscreenPageLimit = fragments.size
    }


    // One tab per category id in the comma-separated sort setting
    private fun initFragments() {
        // The list lives on the fragment instance and outlives the view, so it is cleared first;
        // otherwise a recreated view would add a second set of tabs.
        fragments.clear()
        // For example, "0,1,3" gives three tabs. Any entry that is not an integer makes toInt
        // throw.
        ExtraInfo.mGameTabSort.split(",")
                .forEach {
                    fragments.add(GameClassifyFragment.create(it.toInt()))
                }
    }

    private fun initListener() {

        binding.pager.onPageSelected {}
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })
    }


    /**
     * Backs the pager adapter, which reads pages by position.
     */
    private val fragments: MutableList<GameClassifyFragment> by lazy { mutableListOf<GameClassifyFragment>() }
}
