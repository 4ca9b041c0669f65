/*
 * Shows the paged list of games for one topic and is reached through the ARouter path declared on
 * the class, with the topic id passed as the topicId argument. The base ListLoadDataFragment
 * drives loading through the lazily built inner loader. That loader's page requests fetch the
 * games for topicId from the home item service, and the responses come back through parsePageInfo,
 * which supplies the paging state, and buildItems, which builds the rows. Nothing in this class
 * changes topicId after injection, so every load and refresh uses the same id.
 */
package com.quanora.centre.activity.content

import android.os.Bundle
import android.view.View
import com.airbnb.epoxy.EpoxyModel
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanora.base.loader.BaseLoader
import com.quanora.base.loader.ListLoadDataFragment
import com.quanora.centre.GameItemBinder
import com.quanora.centre.R
import com.quanora.centre.activity.content.model.MyGameModel
import com.quanora.common.base.loader.BaseLoadDataAdapter2
import com.quanora.common.base.loader.BaseLoadDataAdapter2.DataSourceRequest
import com.quanora.common.base.loader.EmptyViewParams
import com.quanora.common.base.safe.SafeActivity
import com.quanora.common.extend.dpToPx
import com.quanora.common.widget.SampleDecoration
import com.quanora.home.entity.GameResult
import com.quanora.home.service.HomeItemService
import com.quanora.user.service.PageInfo

@Route(path = "/centre/topic_work_list")
class TopicWorkListFragment : ListLoadDataFragment() {

    @JvmField
    @Autowired(name = "topicId")
    var topicId: String = ""

    override fun eventReflect(): Boolean {
        return false
    }

    override fun registerNetworkReceiver(): Boolean {
        return true
    }

    override fun unregisterNetworkReceiver(): Boolean {
        return true
    }

    override fun onSafeViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(view, savedInstanceState)
        // Empty-state settings, an image and prompt text with no describe line, which the adapter
        // shows when the topic has no games.
        adapter.applyEmptySettingParams(EmptyViewParams().apply {
            describe = null
            image = R.drawable.img_empty_not_object
            explain = "什么都没有...创建第一个作品玩玩吧～"
        })

        // Adds 30dp of spacing, converted to pixels, only to item_centre_my_game rows; context!!
        // throws if the view is created while the fragment has no context.
        recyclerView?.addItemDecoration(SampleDecoration(dpToPx(context!!, 30f).toInt(), 0, false, true).setIncludedViewTypes(R.layout.item_centre_my_game))
    }

    override fun createLoader(): BaseLoader {
        return model
    }

    /**
     * Paging comes from the first GameResult in the response, for example page 1 of 3 with size 10
     * gives currentPage 1, totalPage 3 and pageSize 10. The result is null when no GameResult is
     * present.
     */
    override fun parsePageInfo(datas: List<Any>): PageInfo? {
        for (data in datas) {
            when (data) {
                is GameResult -> {
                    return PageInfo().apply {
                        currentPage = data.page
                        totalPage = data.totalPage
                        pageSize = data.pageSize
                    }
                }
            }
        }
        return null
    }

    /**
     * Builds one GameItemBinder row for each entry of every GameResult list and skips null lists;
     * the cast throws if the host is not a SafeActivity.
     */
    override fun buildItems(datas: List<Any>): MutableList<EpoxyModel<*>> {
        val models: MutableList<EpoxyModel<*>> = mutableListOf()
        for (data in datas) {
            when (data) {
                is GameResult -> {
                    data.list?.forEach { entity ->
                        models.add(GameItemBinder().model(MyGameModel(entity, activity as SafeActivity)))
                    }
                }
            }
        }
        return models
    }

    /**
     * Created on the first createLoader call and then reused, so paging state persists across
     * next-page loads.
     */
    private val model: SearchWorkListFragmentModel by lazy {
        SearchWorkListFragmentModel(this)
    }

    inner class SearchWorkListFragmentModel(fragment: TopicWorkListFragment) : BaseLoader(fragment) {

        private val service: HomeItemService by lazy {
            HomeItemService.create()
        }

        /**
         * The first page is always 1, with the page size taken from pageInfo.
         */
        override fun createFirstPageRequests(extraParams: Any?): List<BaseLoadDataAdapter2.LoadItem<*>> {
            return listOf(
                    DataSourceRequest<GameResult>(
                            call = service.getGameListByTopicId(topicId, 1, pageInfo.pageSize),
                            type = GameResult::class.java
                    )
            )
        }

        /**
         * Requests currentPage + 1, so after page 2 has been parsed this fetches page 3 for the
         * same topicId.
         */
        override fun createNextPageRequests(extraParams: Any?): List<BaseLoadDataAdapter2.LoadItem<*>> {
            return listOf(
                    DataSourceRequest<GameResult>(
                            call = service.getGameListByTopicId(topicId, pageInfo.currentPage + 1, pageInfo.pageSize),
                            type = GameResult::class.java
                    )
            )
        }

    }

    companion object TopicWorkListFragmentFactory

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
