/*
 * Shows a ranking screen whose search bar opens the search route through ARouter. The nested
 * TopicListFragment loads the "omnRanking" topic list one page at a time through its inner loader.
 * It reads paging data back from each TopicListResult and turns every TopicRankingEntity into an
 * Epoxy ItemRankingModel. The loader asks for page 1 first and then for currentPage + 1, both with
 * the pageSize held in the loader's pageInfo.
 */
package com.quanora.find.fragment

import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.airbnb.epoxy.EpoxyModel
import com.alibaba.android.arouter.launcher.ARouter
import com.quanora.base.loader.BaseLoader
import com.quanora.base.loader.ListLoadDataFragment
import com.quanora.common.base.loader.BaseLoadDataAdapter2
import com.quanora.common.base.loader.EmptyViewParams
import com.quanora.common.base.safe.SafeFragment
import com.quanora.common.extend.dpToPx
import com.quanora.common.widget.SampleDecoration
import com.quanora.find.R
import com.quanora.find.fragment.epoxy.ItemRankingModel
import com.quanora.find.fragment.model.ItemTopicRankingModel
import com.quanora.find.service.FindApiService
import com.quanora.find.topic.entity.TopicListResult
import com.quanora.find.topic.entity.TopicRankingEntity
import com.quanora.user.info.UserInfo
import com.quanora.user.service.PageInfo

class TopicOmnRankFragment : SafeFragment() {

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val dataBinding: ViewDataBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_omnibus_ranking, null, false)
        return dataBinding.root
    }

    override fun onSafeViewCreated(view: View, bundle: Bundle?) {
        super.onSafeViewCreated(view, bundle)
        // Tapping the search bar navigates to "/search/main_search_activity" from the host
        // activity.
        view.findViewById<TextView>(R.id.search_bar).setOnClickListener {
            ARouter.getInstance().build("/search/main_search_activity").navigation(activity)
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    class TopicListFragment : ListLoadDataFragment() {

        override fun onSafeViewCreated(view: View, bundle: Bundle?) {
            super.onSafeViewCreated(view, bundle)
            // When the list is empty, it shows the image and explain text, and describe is
            // cleared.
            val emptyViewParams = EmptyViewParams()
            emptyViewParams.apply {
                describe = null
                image = R.drawable.img_empty_not_data
                explain = "没有发布内容哦"
            }
            adapter.applyEmptySettingParams(emptyViewParams)
            recyclerView?.apply {
                // The decoration is built from a 40dp value, and setIncludedViewTypes limits it to
                // item_topic_ranking rows.
                addItemDecoration(SampleDecoration(dpToPx(context, 40f).toInt(), 0, false, true).setIncludedViewTypes(R.layout.item_topic_ranking))
            }
        }

        /**
         * Returns the lazy model, so the loader is created on the first call and reused after
         * that.
         */
        override fun createLoader(): BaseLoader = model

        override fun parsePageInfo(datas: List<Any>): PageInfo? {
            // Takes the first TopicListResult among the loaded items; without one, null is
            // returned and no page info is reported.
            val pages = datas.find { it is TopicListResult } as TopicListResult?
            return pages?.run {
                PageInfo().apply {
                    currentPage = page
                    // The this@run qualifier reads the result's fields, because inside apply the
                    // bare names would resolve to the new PageInfo.
                    totalPage = this@run.totalPage
                    pageSize = this@run.pageSize
                }
            }
        }

        override fun buildItems(datas: List<Any>): MutableList<EpoxyModel<*>> {
            val models = mutableListOf<EpoxyModel<*>>()
            datas.forEach { data ->
                if (data is TopicListResult) {
                    // The empty model is removed as soon as any result arrives, even if its list
                    // turns out to be empty.
                    adapter.removeEmptyModel()
                    if (data.list.isNotEmpty()) {
                        // position among the ranking entries of this result
                        var index = 0
                        data.list.forEach { item ->
                            if (item is TopicRankingEntity) {
                                // Maps hotLevel to a style: 4 gives 0, 3 gives 1, 2 gives 2, and
                                // any other level gives -1.
                                val styleLevle = when (item.hotLevel) {
                                    4 -> 0
                                    3 -> 1
                                    2 -> 2
                                    else -> -1
                                }
                                // Items that are not ranking entries do not advance index. index
                                // restarts at 0 for each TopicListResult, so every loaded page
                                // counts from 0.
                                val itemModel = ItemTopicRankingModel(context!!, index, item, styleLevle, item.ranking)

                                // Each row model carries the entry's topicId together with the
                                // display model built above.
                                ItemRankingModel(activity!!).topicId(item.topicId).model(itemModel).let { model -> models.add(model) }
                                index++
                            }
                        }
                    }
                }
            }
            return models
        }

        /**
         * Passes this fragment to the loader; it is built lazily on first access through
         * createLoader.
         */
        private val model by lazy { TopicListFragmentModel(this) }

        override fun onDestroyView() {
            super.onDestroyView()
        }
        override fun registerNetworkReceiver(): Boolean {
            return true
        }

        override fun eventReflect(): Boolean {
            return true
        }

        override fun unregisterNetworkReceiver(): Boolean {
            return true
        }

        inner class TopicListFragmentModel(fragment: TopicListFragment) : BaseLoader(fragment) {

            /**
             * The API service is created on the first request and shared by both request builders.
             */
            val service: FindApiService by lazy {
                FindApiService.create()
            }

            override fun createFirstPageRequests(arg: Any?): List<BaseLoadDataAdapter2.LoadItem<*>> {
                // A first-page load always asks for page 1, whatever page is current.
                return mutableListOf<BaseLoadDataAdapter2.LoadItem<*>>(BaseLoadDataAdapter2.DataSourceRequest(
                        service.getTopicList(UserInfo.uid, "omnRanking", 1, pageInfo.pageSize)
                        , TopicListResult::class.java
                ))
            }

            override fun createNextPageRequests(arg: Any?): List<BaseLoadDataAdapter2.LoadItem<*>> {
                // If pageInfo reports currentPage 2, this asks for page 3 with the same pageSize.
                return mutableListOf<BaseLoadDataAdapter2.LoadItem<*>>(BaseLoadDataAdapter2.DataSourceRequest(
                        service.getTopicList(UserInfo.uid, "omnRanking", pageInfo.currentPage + 1, pageInfo.pageSize)
                        , TopicListResult::class.java
                ))
            }

        }
    }

}
