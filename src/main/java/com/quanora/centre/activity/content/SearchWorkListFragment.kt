/*
 * Shows paged game search results for a keyword that arrives through EventBus. The base
 * ListLoadDataFragment drives loading: createLoader hands it the lazily built inner loader, whose
 * first-page and next-page requests call the search service with the current keyword. Each
 * response comes back through parsePageInfo, which supplies the paging state, and buildItems,
 * which builds the list rows. The loader reads keyword every time it builds a request, so
 * onKeywordChange only has to store the new keyword and call onRefresh.
 */
package com.quanora.centre.activity.content

import android.os.Bundle
import android.view.View
import com.airbnb.epoxy.EpoxyModel
import com.quanora.base.loader.BaseLoader
import com.quanora.base.loader.ListLoadDataFragment
import com.quanora.centre.GameItemBinder
import com.quanora.centre.R
import com.quanora.centre.activity.content.model.MyGameModel
import com.quanora.common.base.loader.BaseLoadDataAdapter2
import com.quanora.common.base.loader.BaseLoadDataAdapter2.DataSourceRequest
import com.quanora.common.base.loader.EmptyViewParams
import com.quanora.common.base.safe.SafeActivity
import com.quanora.common.event.KeywordChangeEvent
import com.quanora.common.extend.dpToPx
import com.quanora.common.widget.SampleDecoration
import com.quanora.home.entity.GameResult
import com.quanora.home.service.HomeItemService
import com.quanora.user.service.PageInfo
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SearchWorkListFragment : ListLoadDataFragment() {

    /**
     * Empty until the first KeywordChangeEvent arrives; the inner loader reads it each time it
     * builds a request, so it has to be set before onRefresh.
     */
    var keyword = ""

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
        // Empty-state settings, an image and explanatory text with no describe line, which the
        // adapter shows when a load produces no rows.
        adapter.applyEmptySettingParams(EmptyViewParams().apply {
            describe = null
            image = R.drawable.img_empty_not_object
            explain = "什么都搜不到...换个搜索词试试吧～"
        })

        // Adds 30dp of spacing, converted to pixels, only to item_centre_my_game rows; context!!
        // throws if the view is created while the fragment has no context.
        recyclerView?.addItemDecoration(SampleDecoration(dpToPx(context!!, 30f).toInt(), 0, false, true).setIncludedViewTypes(R.layout.item_centre_my_game))
    }

    override fun createLoader(): BaseLoader {
        return model
    }

    /**
     * Takes paging from the first GameResult in the response: page 2 of 5 with size 20 gives
     * currentPage 2, totalPage 5 and pageSize 20. Returns null when the response holds no
     * GameResult.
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
     * Flattens the game list of every GameResult into one GameItemBinder row per entry and skips
     * results whose list is null; the cast to SafeActivity throws if the host activity is of
     * another type.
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
     * Built on the first createLoader call and reused afterwards, so both kinds of page request
     * share one loader and its pageInfo.
     */
    private val model: SearchWorkListFragmentModel by lazy {
        SearchWorkListFragmentModel(this)
    }

    inner class SearchWorkListFragmentModel(fragment: SearchWorkListFragment) : BaseLoader(fragment) {

        private val service: HomeItemService by lazy {
            HomeItemService.create()
        }

        /**
         * Always starts at page 1 and uses the page size held in the loader's pageInfo.
         */
        override fun createFirstPageRequests(extraParams: Any?): List<BaseLoadDataAdapter2.LoadItem<*>> {
            return listOf(
                    DataSourceRequest<GameResult>(
                            call = service.searchGameByKeyword(keyword, 1, pageInfo.pageSize),
                            type = GameResult::class.java
                    )
            )
        }

        /**
         * Asks for the page after the last one parsed, so a currentPage of 3 requests page 4.
         */
        override fun createNextPageRequests(extraParams: Any?): List<BaseLoadDataAdapter2.LoadItem<*>> {
            return listOf(
                    DataSourceRequest<GameResult>(
                            call = service.searchGameByKeyword(keyword, pageInfo.currentPage + 1, pageInfo.pageSize),
                            type = GameResult::class.java
                    )
            )
        }

    }

    // Reloads the list whenever the search keyword changes
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onKeywordChange(event: KeywordChangeEvent) {
        // The keyword is stored before onRefresh so that the first-page request built during the
        // refresh uses it.
        keyword = event.keyword
        onRefresh()
    }

    companion object SearchWorkListFragmentFactory {
        fun newInstance(): SearchWorkListFragment {
            return SearchWorkListFragment()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
