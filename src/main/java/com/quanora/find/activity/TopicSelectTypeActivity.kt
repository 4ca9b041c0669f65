/*
 * Shows a picker of (title, text) pairs and hands the chosen pair back to the caller through a
 * callback. open() routes to this activity and stores the list and callback in companion fields,
 * which the activity and its fragment read instead of using intent extras. initData finishes at
 * once when the list is null or empty and otherwise hosts TopicSelectTypeFragment. That fragment
 * turns each pair into an Epoxy item, and tapping one calls selectType, which invokes the callback
 * and finishes. The companion fields are cleared on destroy unless the activity is being recreated
 * for a configuration change.
 */
package com.quanora.find.activity

import android.databinding.DataBindingUtil
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.airbnb.epoxy.EpoxyModel
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.githang.statusbar.StatusBarCompat
import com.quanora.base.loader.BaseLoader
import com.quanora.base.loader.ListLoadDataFragment
import com.quanora.common.base.loader.BaseLoadDataAdapter2
import com.quanora.common.base.loader.BaseLoadDataFragment
import com.quanora.find.R
import com.quanora.find.databinding.FragmentTopicSelectTypeBinding
import com.quanora.find.activity.item.ItemTopicSelectTypeModel
import com.quanora.find.service.TopicApiService
import com.quanora.user.activity.OneFragmentActivity
import com.quanora.user.service.PageInfo

@Route(path = "/topic/topic_select_type")
class TopicSelectTypeActivity : OneFragmentActivity() {

    companion object {
        /**
         * Shared between open(), initData and the fragment's buildItems; stays null until open()
         * runs and after a non-configuration destroy.
         */
        private var typeList:List<Pair<String,String>>? = null
        private var selectCallback: ((Pair<String,String>)->Unit)? = null

        fun open(
            typeList: List<Pair<String,String>>,
            select: ((Pair<String,String>)->Unit)
                 ) {
            // The list and callback are assigned after navigation() is issued; the launched
            // activity's initData reads them and finishes when the list is missing.
            ARouter.getInstance().build("/topic/topic_select_type")
                .withTransition(R.anim.activity_in, R.anim.activity_out)
                .navigation()


            /******* 设置数据 *******/
            this.typeList = typeList
            this.selectCallback = select

        }
    }

    override fun initData(bundle: Bundle?) {
        // Also catches a relaunch after the fields were cleared, because the list is null again.
        if (typeList.isNullOrEmpty()) {
            finish()
        } else {
            setContentView(R.layout.activity_a_fragment_no_toolsbar)
            StatusBarCompat.setLightStatusBar(window,true)
            addFragment(TopicSelectTypeFragment.newInstance())
        }
    }

    fun onClose(v: View){
        finish()
    }


    /**
     * Called from the item click lambda built in buildItems; finishing here closes the picker even
     * when no callback is set.
     */
    fun selectType(type: Pair<String,String>){
        selectCallback?.invoke(type)
        finish()
    }

    override fun onDestroyCallback() {
        super.onDestroyCallback()
        // On rotation the recreated activity and fragment read the same companion fields again, so
        // they are kept; on any other destroy they are dropped so the callback is not held.
        if (!isChangingConfigurations) {
            typeList = null
            selectCallback = null
        }
    }

    /**
     * A list fragment whose rows come from the companion list rather than from anything its loader
     * fetches.
     */
    class TopicSelectTypeFragment : ListLoadDataFragment() {

        companion object {
            fun newInstance(): Fragment = TopicSelectTypeFragment()
        }

        private val model: TopicSelectTypeFragmentModel by lazy {
            TopicSelectTypeFragmentModel(this)
        }

        override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            // Makes the host container transparent before the base class builds the content.
            container?.setBackgroundColor(Color.TRANSPARENT)
            return super.createContentView(inflater, container, savedInstanceState)
        }

        /**
         * The inflated layout's root and its recycler are passed to the base class as the content
         * views.
         */
        override fun createContentViews(inflater: LayoutInflater): BaseLoadDataFragment.ContentViews {
            val binding = DataBindingUtil.inflate<FragmentTopicSelectTypeBinding>(inflater,
                R.layout.fragment_topic_select_type, null, false)
            return BaseLoadDataFragment.ContentViews(binding.root as ViewGroup, null, binding.recycler)
        }

        override fun parsePageInfo(datas: List<Any>): PageInfo? {
            return null
        }

        override fun registerNetworkReceiver(): Boolean {
            return false
        }

        override fun unregisterNetworkReceiver(): Boolean {
            return false
        }

        override fun createLoader(): BaseLoader {
            return model
        }

        override fun eventReflect(): Boolean {
            return false
        }

        /**
         * Ignores datas and rebuilds every row from the companion list: first becomes the title
         * and second the text. A null list yields no rows.
         */
        override fun buildItems(datas: List<Any>): MutableList<EpoxyModel<*>> {
            val items = mutableListOf<EpoxyModel<*>>()
            TopicSelectTypeActivity.typeList?.forEach { model ->
                val item = 
                    ItemTopicSelectTypeModel(model){ type->
                    (activity as? TopicSelectTypeActivity)?.selectType(type)
                }.title(model.first)
                    .text(model.second)
                items.add(item)
            }
            return items
        }

        override fun onDestroyView() {
            super.onDestroyView()
        }

        /**
         * Its first-page and next-page request lists are both empty, and onLoadData renders an
         * empty list, so buildItems alone decides what appears.
         */
        inner class TopicSelectTypeFragmentModel(private val fragment: TopicSelectTypeFragment) : BaseLoader(fragment) {

            private val service by lazy {
                TopicApiService.create()
            }
            fun onLoadData(page: Any?) {
                this@TopicSelectTypeFragment.renderData(ArrayList())
            }

            override fun createFirstPageRequests(datas: Any?): MutableList<BaseLoadDataAdapter2.LoadItem<*>> {
                val loadItems = mutableListOf<BaseLoadDataAdapter2.LoadItem<*>>()

                return loadItems
            }

            override fun createNextPageRequests(datas: Any?): MutableList<BaseLoadDataAdapter2.LoadItem<*>> {
                return mutableListOf()
            }
        }
    }
}
