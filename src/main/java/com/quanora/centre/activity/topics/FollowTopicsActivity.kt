/*
 * Shows the list of topics a given user follows, reached through a router path that carries the
 * user id as a long extra. The activity checks the id, then hosts one list fragment that keeps the
 * id in its arguments. That fragment's inner loader asks the centre service for topic pages using
 * that id. The fragment then reads paging data from the first topic result and flattens every
 * result's topic list into one epoxy model per topic.
 */
package com.quanora.centre.activity.topics

import android.os.Bundle
import android.support.v4.app.Fragment
import com.airbnb.epoxy.EpoxyModel
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quanora.base.loader.BaseLoader
import com.quanora.base.loader.ListLoadDataFragment
import com.quanora.centre.activity.topics.item.FollowTopicModelBuilder
import com.quanora.centre.entity.TopicEntity
import com.quanora.centre.service.CentreService
import com.quanora.common.base.loader.BaseLoadDataAdapter2
import com.quanora.common.base.loader.BaseLoadDataAdapter2.DataSourceRequest
import com.quanora.common.extend.toRequestBody
import com.quanora.user.activity.OneFragmentActivity
import com.quanora.user.service.PageInfo

/**
 * 用户关注的活动类
 */
@Route(path = "/centre/new_follow_topicActivity")
class FollowTopicsActivity: OneFragmentActivity() {
    companion object FollowTopicsLauncher {
        /**
         * Only the user id is sent; the activity reads it back under the same key.
         */
        fun launch(userId: Long) {
            ARouter.getInstance()
                    .build("/centre/new_follow_topicActivity")
                    .withLong("userId", userId)
                    .navigation()
        }
    }
    private var userId = 0L

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // A missing extra yields 0, which the check below treats the same as an invalid id.
        userId = intent.getLongExtra("userId", 0)
        // For any non-positive id the activity closes before it sets a title or adds a fragment,
        // so no request is ever made.
        if (userId <= 0)
        {
            finish()
            return
        }
        initTitle()
        addFragment(FollowTopicsActivityFragment.newInstance(userId))
    }
    private fun initTitle() {
        toolsBarManager.clear()
        toolsBarManager.setTitle("关注话题")
    }

    class FollowTopicsActivityFragment : ListLoadDataFragment() {

        companion object FollowTopicsFragmentFactory {
            /**
             * The id travels in the fragment arguments so the loader can read it later through
             * this fragment.
             */
            fun newInstance(userId: Long) : Fragment {
                return FollowTopicsActivityFragment().apply {
                    arguments = Bundle()
                    arguments?.putLong("userId", userId)
                }
            }
        }

        /**
         * Lazy, so every call to createLoader returns this same loader instance.
         */
        private val loader by lazy { FollowTopicsLoader(this) }

        /**
         * Returns as soon as it meets the first TopicEntity and copies its page, totalPage and
         * pageSize; a batch with no TopicEntity yields null.
         */
        override fun parsePageInfo(datas: List<Any>): PageInfo? {
            datas.forEach { data ->
                if (data is TopicEntity) {
                    return PageInfo().apply {
                        currentPage = data.page
                        totalPage = data.totalPage
                        pageSize = data.pageSize
                    }
                }
            }
            return null
        }

        /**
         * Each TopicEntity can hold many topics; a null list adds nothing, and each model's id is
         * the topic id.
         */
        override fun buildItems(datas: List<Any>): List<EpoxyModel<*>> {
            val items: MutableList<EpoxyModel<*>> = mutableListOf()
            datas.forEach { data ->
                if (data is TopicEntity) {
                    data.list?.forEach {
                        items.add(FollowTopicModelBuilder().id(it.topicId).topic(it))
                    }
                }
            }
            return items
        }

        inner class FollowTopicsLoader(fragment: FollowTopicsActivityFragment) : BaseLoader(fragment) {

            val service by lazy { CentreService.create() }

            /**
             * Always asks for page 1 with the current page size and the user id from the enclosing
             * fragment's arguments, which is null if there are no arguments.
             */
            override fun createFirstPageRequests(apiRequest: Any?): MutableList<BaseLoadDataAdapter2.LoadItem<*>> =
                    mutableListOf(
                            DataSourceRequest(service.getTopicList(mapOf(
                                    "page" to 1,
                                    "pageSize" to pageInfo.pageSize,
                                    "userId" to arguments?.getLong("userId")
                            ).toRequestBody()), TopicEntity::class.java)
                    )

            /**
             * Asks for the page after the current one, so a currentPage of 2 requests page 3; the
             * parsePageInfo result feeds these values.
             */
            override fun createNextPageRequests(apiRequest: Any?): MutableList<BaseLoadDataAdapter2.LoadItem<*>> =
                    mutableListOf(
                            DataSourceRequest(service.getTopicList(mapOf(
                                    "page" to pageInfo.currentPage + 1,
                                    "pageSize" to pageInfo.pageSize,
                                    "userId" to arguments?.getLong("userId")
                            ).toRequestBody()), TopicEntity::class.java)
                    )
        }

        override fun createLoader(): BaseLoader = loader

        override fun eventReflect(): Boolean = true

        override fun registerNetworkReceiver(): Boolean = true

        override fun unregisterNetworkReceiver(): Boolean = false

        override fun onDestroyView() {
            super.onDestroyView()
        }
    }
}
