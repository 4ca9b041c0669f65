/*
 * Loads one list of topics from getManagedTopics and shows them as selectable rows. The activity
 * hosts a TopicSelectFragment on a layout with no toolbar, and the fragment hands its loading to
 * the inner BaseLoader. That loader builds a single first-page request and no next-page requests.
 * buildItems turns the loaded lists of TopicInfo into Epoxy rows, and onDataLoaded writes the same
 * data as JSON into FindExtraInfo after the base class has handled it.
 */
package com.quanora.find.activity

import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.airbnb.epoxy.EpoxyModel
import com.alibaba.android.arouter.facade.annotation.Route
import com.githang.statusbar.StatusBarCompat
import com.quanora.base.loader.BaseLoader
import com.quanora.base.loader.ListLoadDataFragment
import com.quanora.common.base.loader.BaseLoadDataAdapter2
import com.quanora.common.base.loader.BaseLoadDataFragment
import com.quanora.common.extend.toRequestBody
import com.quanora.common.util.GsonUtils
import com.quanora.find.ItemTopicSelectBindingModel_
import com.quanora.find.R
import com.quanora.find.databinding.FragmentTopicSelectBinding
import com.quanora.find.applicaiton.FindExtraInfo
import com.quanora.find.fragment.model.ItemTopicSelectModel
import com.quanora.find.service.TopicApiService
import com.quanora.home.entity.TopicInfo
import com.quanora.user.activity.OneFragmentActivity
import com.quanora.user.service.PageInfo

@Route(path = "/topic/topic_select")
class TopicSelectActivity : OneFragmentActivity() {

    companion object {}

    override fun initData(bundle: Bundle?) {
        setContentView(R.layout.activity_a_fragment_no_toolsbar)
        StatusBarCompat.setLightStatusBar(window, true);

        this.addFragment(TopicSelectFragment.create())
    }

    fun onClose(v: View) {
        finish()
    }

    class TopicSelectFragment() : ListLoadDataFragment() {

        companion object Factory {
            fun create(): Fragment {
                return TopicSelectFragment()
            }
        }

        private val model by lazy { TopicSelectFragmentModel(this) }

        override fun createContentView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
            // Color 0 is fully transparent, which clears whatever background the container had.
            group?.setBackgroundColor(0)
            return super.createContentView(inflater, group, bundle)
        }

        override fun eventReflect(): Boolean
            = false

        override fun createContentViews(inflater: LayoutInflater): BaseLoadDataFragment.ContentViews {
            val binding = DataBindingUtil.inflate<FragmentTopicSelectBinding>(inflater, R.layout.fragment_topic_select, null, false)
            // The inflated root and its recycler are passed on, with null in the middle slot.
            return BaseLoadDataFragment.ContentViews(binding.root as ViewGroup, null, binding.recycler)
        }

        override fun createLoader(): BaseLoader {
            return model
        }

        /**
         * Each loaded entry that is itself a list is opened, and its TopicInfo items become rows.
         * Other entries and items are skipped, so two lists of three topics each give six rows.
         */
        override fun buildItems(datas: List<Any>): List<EpoxyModel<*>> {
            val list = ArrayList<EpoxyModel<*>>()
            datas.forEach {
                if (it is List<*>) it.forEach {
                    if (it is TopicInfo) {
                        list.add(ItemTopicSelectBindingModel_()
                                .id(it.topicId)
                                .model(ItemTopicSelectModel(activity!!, it)))
                    }
                }
            }
            return list
        }

        override fun parsePageInfo(datas: List<Any>): PageInfo? {
            // No paging information is read from the data.
            return null
        }

        override fun registerNetworkReceiver(): Boolean {
            return false
        }

        override fun unregisterNetworkReceiver(): Boolean {
            return false
        }

        inner class TopicSelectFragmentModel(private val fragment: TopicSelectFragment) : BaseLoader(fragment) {

            /**
             * The service is made on the first request.
             */
            val service: TopicApiService by lazy { TopicApiService.create() }

            override fun createFirstPageRequests(input: Any?): List<BaseLoadDataAdapter2.LoadItem<*>> {
                // The body is built from an empty map. This is the only request, and
                // createNextPageRequests returns none, so the list is always one page.
                return listOf(
                        BaseLoadDataAdapter2.DataSourceRequest(service.getManagedTopics(hashMapOf<String, Any?>().toRequestBody()), TopicInfo::class.java, true)
                )
            }

            fun createCacheRequests(input: Any?): List<BaseLoadDataAdapter2.LoadItem<*>> {
                return ArrayList()
            }

            override fun createNextPageRequests(arg: Any?): List<BaseLoadDataAdapter2.LoadItem<*>> = ArrayList()

            override fun onDataLoaded(data: Any) {
                // The base handling runs first; then a non-empty list is stored as JSON, while an
                // empty list or any non-list data stores an empty string instead.
                super.onDataLoaded(data)
                if (data is List<*> && !data.isEmpty()) {
                    FindExtraInfo.saveLastTopicManagedCacheCache(GsonUtils.toJson(data))
                } else {
                    FindExtraInfo.saveLastTopicManagedCacheCache("")
                }
            }

        }
    }
}
