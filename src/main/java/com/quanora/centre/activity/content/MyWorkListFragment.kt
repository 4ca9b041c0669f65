/*
 * Lists games for a user id supplied as a fragment argument. newInstance stores the uid in the
 * arguments, onSafeViewCreated copies it into the uid field, and the inner loader passes that
 * field, a page number and pageSize to HomeItemService.getGameList, expecting GameResult. On the
 * loaded list, parsePageInfo takes paging from the first GameResult, and buildItems wraps each of
 * its entries in a MyGameModel bound through GameItemBinder. The loader reads uid when it builds
 * each request, so any request built before onSafeViewCreated runs would use the default 0.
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
import com.quanora.common.base.loader.EmptyViewParams
import com.quanora.common.base.safe.SafeActivity
import com.quanora.common.base.safe.SafeFragment
import com.quanora.common.extend.dpToPx
import com.quanora.common.widget.SampleDecoration
import com.quanora.home.entity.GameResult
import com.quanora.home.service.HomeItemService
import com.quanora.user.service.PageInfo

class MyWorkListFragment : ListLoadDataFragment() {

    companion object MyWorkListFragmentFactory {
        fun newInstance(uid: Long): SafeFragment {
            val fragment = MyWorkListFragment()
            fragment.arguments = Bundle().apply {
                putLong("arg_uid", uid)
            }
            return fragment
        }
    }

    private var uid = 0L
    private val model: MyWorkListFragmentModel by lazy { MyWorkListFragmentModel(this) }

    override fun onSafeViewCreated(view: View, bundle: Bundle?) {
        super.onSafeViewCreated(view, bundle)
        // Falls back to 0 when the fragment has no arguments; Bundle.getLong also returns 0 for a
        // missing key.
        uid = arguments?.getLong("arg_uid") ?: 0L
        adapter.applyEmptySettingParams(EmptyViewParams().apply {
            describe = null
            image = R.drawable.img_empty_not_object
            explain = "什么都没有...创建第一个作品玩玩吧～"
        })
        // The 30dp value is truncated to whole pixels: at density 2.75 it is 82.5, which becomes
        // 82.
        recyclerView?.addItemDecoration(SampleDecoration(dpToPx(context!!, 30f).toInt(), 0, false, true).setIncludedViewTypes(R.layout.item_centre_my_game))
    }

    override fun createLoader(): BaseLoader {
        return model
    }

    /**
     * The first GameResult supplies the paging and later ones are ignored. Returns null when no
     * entry is a GameResult.
     */
    override fun parsePageInfo(datas: List<Any>): PageInfo? {
        datas.forEach {
            if (it is GameResult) {
                return PageInfo().apply {
                    currentPage = it.page
                    totalPage = it.totalPage
                    pageSize = it.pageSize
                }
            }
        }
        return null
    }

    override fun buildItems(datas: List<Any>): List<EpoxyModel<*>> {
        val list = arrayListOf<EpoxyModel<*>>()
        datas.forEach {
            if (it is GameResult) {
                // A null list adds no items. The inner it shadows the outer GameResult and refers
                // to each list entry. The cast requires the host to be a SafeActivity and throws
                // otherwise.
                it.list?.forEach {
                    list.add(GameItemBinder().model(MyGameModel(it, this.activity as SafeActivity)))
                }
            }
        }
        return list
    }

    override fun eventReflect(): Boolean = true

    override fun registerNetworkReceiver(): Boolean = true

    override fun unregisterNetworkReceiver(): Boolean = true

    inner class MyWorkListFragmentModel constructor(fragment: MyWorkListFragment) : BaseLoader(fragment) {
        private val service: HomeItemService by lazy {
            HomeItemService.create()
        }

        override fun createFirstPageRequests(o: Any?): List<BaseLoadDataAdapter2.LoadItem<*>> {
            return listOf(BaseLoadDataAdapter2.DataSourceRequest(service.getGameList(uid, 1, pageInfo.pageSize), GameResult::class.java))
        }

        override fun createNextPageRequests(o: Any?): List<BaseLoadDataAdapter2.LoadItem<*>> {
            // Requests one page past currentPage for the same uid and pageSize: with currentPage
            // 4, it asks for page 5.
            return listOf(BaseLoadDataAdapter2.DataSourceRequest(service.getGameList(uid, pageInfo.currentPage + 1, pageInfo.pageSize), GameResult::class.java))
        }
    }
}
