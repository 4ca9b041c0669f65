/*
 * Shows six category child fragments as tabs in a ViewPager and opens one of them in two ways:
 * from a "categoryId" argument when the view is built, or from a CategoryChangeEvent of type 2
 * delivered on the main thread. onSafeViewCreated fills the child list once, then attaches the
 * adapter and applies the argument. Both paths turn a 1-based id into page index id - 1 and ignore
 * ids outside 1..fragments.size.
 */
package com.quanora.find.fragment

import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.quanora.common.base.safe.SafeFragment
import com.quanora.common.extend.onPageSelected
import com.quanora.find.R
import com.quanora.find.databinding.FragmentKnowledgeTabBinding
import com.quanora.user.event.CategoryChangeEvent

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class KnowledgeTabFragment: SafeFragment() {

    private lateinit var binding: FragmentKnowledgeTabBinding

    /**
     * Outlives the view, so the same child instances back every adapter created for a rebuilt
     * view.
     */
    private val fragments by lazy { mutableListOf<KnowledgeChildFragment>() }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate<FragmentKnowledgeTabBinding>(inflater, R.layout.fragment_knowledge_tab, null, false)
        return binding.root
    }

    override fun onSafeViewCreated(view: View, bundle: Bundle?) {
        super.onSafeViewCreated(view, bundle)
        setupPageListener()
        // Children are added only on the first view creation; a later rebuild reuses the list, so
        // the pager never gets duplicate tabs.
        if (fragments.isEmpty()) addChildFragments()
        setupViewPager()
    }


    private fun setupViewPager() {
        // The tab labels come from the adapter's getPageTitle, which reads each child's title.
        binding.tabLayout.setupWithViewPager(binding.pager)
        binding.pager.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getItem(position: Int) = fragmentAt(position)

            override fun getPageTitle(position: Int) = titleAt(position)

            override fun getCount() = fragments.size

            fun fragmentAt(position: Int) = fragments[position]
            fun titleAt(position: Int) = fragmentAt(position).title
        }
        // Setting the limit to the page count (6) keeps every page alive once created, so
        // switching tabs does not tear down child views.
        binding.pager.offscreenPageLimit = fragments.size
        // categoryId is the 1-based position of the tab to open
        val categoryId = arguments?.getString("categoryId")
        if (categoryId.isNullOrEmpty().not()) {
            categoryId?.let {
                val num = Integer.parseInt(it)
                // For example, "3" opens index 2, while "0" or "7" leaves the pager on its first
                // page.
                if (num > 0 && fragments.size >= num) {
                    view!!.findViewById<ViewPager>(R.id.pager).currentItem = num - 1
                }
            }
        }
    }

    private fun addChildFragments() {
        // Each child gets an id equal to its 1-based position, which is why category id n maps to
        // page n - 1.
        fragments.add(KnowledgeChildFragment.create(1, "产品"))
        fragments.add(KnowledgeChildFragment.create(2, "技术"))
        fragments.add(KnowledgeChildFragment.create(3, "美术"))
        fragments.add(KnowledgeChildFragment.create(4, "市场"))
        fragments.add(KnowledgeChildFragment.create(5, "运营"))
        fragments.add(KnowledgeChildFragment.create(6, "其他"))
    }

    private fun setupPageListener() {
        binding.pager.onPageSelected { }
    }

    companion object {
        fun newInstance(): KnowledgeTabFragment{
            return KnowledgeTabFragment()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onKnowledgeEvent (event: CategoryChangeEvent) {
        // Only type 2 events move this pager; with categoryId 4 and six children, position 3 is
        // selected.
        if (event.type == 2 && event.categoryId.toInt() > 0 && fragments.size >= event.categoryId.toInt()) {
            // Skips the change when the event arrives while the fragment has no view.
            if (view?.findViewById<ViewPager>(R.id.pager) != null) {
                val position = event.categoryId.toInt() - 1
                view!!.findViewById<ViewPager>(R.id.pager).currentItem = position
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
