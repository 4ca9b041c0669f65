/*
 * Hosts the find screen: a two-page pager with a topic ranking page and a knowledge tab page, plus
 * a search button that opens the search activity. The pager pages are built once, in loadData, and
 * only while the page list is still empty. Each page change is written into the binding's tab
 * field. A CategoryChangeEvent of type 1 with a positive category id switches to the knowledge
 * page and then reposts that id as type 2 after a short delay.
 */
package com.quanora.find.fragment

import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.pawegio.kandroid.runDelayedOnUiThread
import com.quanora.common.base.safe.SafeFragment
import com.quanora.common.extend.onPageSelected
import com.quanora.common.util.Logger
import com.quanora.find.R
import com.quanora.find.databinding.FragmentFindBinding
import com.quanora.user.event.CategoryChangeEvent
import kotlinx.android.synthetic.main.fragment_find.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/find/fragment_find")
class FindFragment : SafeFragment() {

    /**
     * Backing list for the pager adapter. Index 0 is the ranking page and index 1 is the knowledge
     * page, and both initView and onKnowledgeEvent rely on that order.
     */
    private val fragments: MutableList<Fragment> by lazy { mutableListOf<Fragment>() }

    private lateinit var binding: FragmentFindBinding

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_find, null, false)
        return binding.root
    }

    override fun onSafeViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(view, savedInstanceState)
        initView()
    }

    override fun loadData() {
        super.loadData()
        Logger.log("demo", "FindFragment ---> onSafeCheckData")
        // This guard lets initPager run only once, so a later reload does not append a second pair
        // of pages.
        if (fragments.isEmpty()) {
            initPager()
        }
    }

    override fun onSafeLeave() {
        super.onSafeLeave()
        Logger.log("demo", "FindFragment ---> onSafeLeave")
    }

    private fun initPager() {
        fragments.add(TopicOmnRankFragment())
        fragments.add(KnowledgeTabFragment.newInstance())

        pager.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getCount(): Int = fragments.size

            override fun getItem(p0: Int): Fragment = fragments[p0]
        }
        // The limit equals the page count (two), so neither page is destroyed when the user swipes
        // between them.
        pager.offscreenPageLimit = fragments.size
        pager.currentItem = 0
    }

    private fun initView() {
        pager.onPageSelected { binding.tab = it }
        search_iv.setOnClickListener {
            ARouter.getInstance().build("/search/main_search_activity")
                    .withTransition(R.anim.activity_in, R.anim.activity_out)
                    .navigation()
        }

        // This only acts when the page list already holds both pages. In that case a non-empty
        // categoryId argument selects the knowledge page and passes the id to it as that page's
        // own arguments.
        fragments.also {
            if (it.size > 1) {
                val categoryId = arguments?.getString("categoryId")
                if (!TextUtils.isEmpty(categoryId)) {
                    pager.currentItem = 1
                    val bundle = Bundle()
                    bundle.putString("categoryId", categoryId)
                    it[1].arguments = bundle
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onKnowledgeEvent(event: CategoryChangeEvent) {
        // Only type 1 events are handled, and the repost below is type 2, so this handler never
        // reacts to its own event. parseInt throws on a non-numeric id. Example: id "7" selects
        // page 1, and 100 ms later on the UI thread it posts ("7", 2); id "0" is ignored.
        if (event.type == 1) {
            val start = Integer.parseInt(event.categoryId)
            if (start <= 0) { //未选定任何类别
                return
            }
            // pager is a synthetic view lookup, which gives null when the fragment has no view,
            // hence the check.
            if (pager != null) {
                pager.currentItem = 1
                runDelayedOnUiThread(100, {
                    EventBus.getDefault().post(CategoryChangeEvent(event.categoryId, 2))
                })
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
