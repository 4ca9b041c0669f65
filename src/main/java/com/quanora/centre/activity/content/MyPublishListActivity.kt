/*
 * Shows a screen, opened by route, that lists content fetched from HomeItemService.getArticleByMy
 * in a single hosted fragment. The activity sets the toolbar title and then adds
 * MyPublishListFragment. That fragment hands out MyPublishListFragmentModel as its loader, and the
 * loader posts page and pageSize bodies that are expected to parse as IndexEntity. On the loaded
 * list, parsePageInfo and buildItems look only at IndexEntity entries: the first one found
 * supplies paging, and each one's list becomes Epoxy models through ContentListBuilder. Next-page
 * requests read the inherited pageInfo, so the page numbers they ask for depend on its
 * currentPage.
 */
package com.quanora.centre.activity.content

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import com.airbnb.epoxy.EpoxyModel
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quanora.base.loader.BaseLoader
import com.quanora.base.loader.ListLoadDataFragment
import com.quanora.centre.R
import com.quanora.common.base.loader.BaseLoadDataAdapter2
import com.quanora.common.base.loader.EmptyViewParams
import com.quanora.common.base.safe.SafeActivity
import com.quanora.common.extend.dpToPx
import com.quanora.common.extend.toRequestBody
import com.quanora.common.widget.SampleDecoration
import com.quanora.home.activity.content.ContentListBuilder
import com.quanora.home.entity.IndexEntity
import com.quanora.home.service.HomeItemService
import com.quanora.user.activity.OneFragmentActivity
import com.quanora.user.service.PageInfo

@Route(path = "/centre/new_publish_list")
class MyPublishListActivity : OneFragmentActivity() {

    companion object MyPublishListNavigator {
        fun launch() {
            ARouter.getInstance().build("/centre/new_publish_list").navigation()
        }
    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        initTitle()
        addFragment(MyPublishListFragment.newInstance())
    }

    private fun initTitle() {
        toolsBarManager.clear()
        toolsBarManager.setTitle("我的帖子")
    }

    class MyPublishListFragment : ListLoadDataFragment() {

        companion object MyPublishListFragmentFactory {
            fun newInstance(): Fragment {
                val fragment = MyPublishListFragment()
                return fragment
            }
        }

        /**
         * Built lazily on first access, so createLoader returns this one instance on every call.
         */
        private val model: MyPublishListFragmentModel by lazy { MyPublishListFragmentModel(this) }

        override fun onSafeViewCreated(view: View, bundle: Bundle?) {
            super.onSafeViewCreated(view, bundle)
            initRefreshLayout()
            bindRefreshListeners()
        }

        private fun initRefreshLayout() {
            adapter.applyEmptySettingParams(EmptyViewParams().apply {
                describe = null
                image = R.drawable.img_empty_not_data
                explain = "没有发布内容哦"
            })
        }

        private fun bindRefreshListeners() {
            // Both 16dp values are converted to whole pixels with toInt(), which truncates: at
            // density 2.75, 16dp gives 44.0 and stays 44, while 2.625 gives 42.0.
            recyclerView?.addItemDecoration(SampleDecoration(dpToPx(context!!, 16f).toInt(),
                    dpToPx(context!!, 16f).toInt(), R.color.transparent).setIncludedViewTypes(R.layout.item_content_list_comment))
        }

        override fun createLoader(): BaseLoader = model

        /**
         * Returns paging from the first IndexEntity and ignores any later ones. Returns null when
         * no entry is an IndexEntity, including for an empty list.
         */
        override fun parsePageInfo(datas: List<Any>): PageInfo? {
            datas.forEach {
                if (it is IndexEntity) {
                    return PageInfo().apply {
                        currentPage = it.page
                        totalPage = it.totalPage
                        pageSize = it.pageSize
                    }
                }
            }
            return null
        }

        /**
         * Entries that are not IndexEntity are skipped. Models from several IndexEntity entries
         * are appended in input order. The cast requires the hosting activity to be a SafeActivity
         * and throws otherwise.
         */
        override fun buildItems(datas: List<Any>): List<EpoxyModel<*>> {
            val items = arrayListOf<EpoxyModel<*>>()
            datas.forEach {
                when (it) {
                    is IndexEntity -> {
                        items.addAll(ContentListBuilder.buildModels(activity as SafeActivity,
                                it.list,
                                adapter,
                                ContentListBuilder.defaultConfig()))
                    }
                }
            }
            return items
        }

        override fun eventReflect(): Boolean = true

        override fun registerNetworkReceiver(): Boolean = true

        override fun unregisterNetworkReceiver(): Boolean = false

        /**
         * Supplies the requests for the first page and for each following page. Both use the same
         * endpoint, pageSize and IndexEntity result type, and differ only in the page number.
         */
        inner class MyPublishListFragmentModel constructor(fragment: MyPublishListFragment) : BaseLoader(fragment) {
            private val service: HomeItemService by lazy { HomeItemService.create() }
            override fun createFirstPageRequests(o: Any?): List<BaseLoadDataAdapter2.LoadItem<*>> {
                // The first page is always requested as 1, whatever the current
                // pageInfo.currentPage is.
                val body = mapOf(
                        "page" to 1,
                        "pageSize" to pageInfo.pageSize
                )
                return listOf(BaseLoadDataAdapter2.DataSourceRequest(service.getArticleByMy(body.toRequestBody()), IndexEntity::class.java))
            }

            override fun createNextPageRequests(o: Any?): List<BaseLoadDataAdapter2.LoadItem<*>> {
                // Asks for one page past currentPage: with currentPage 2 and pageSize 20, the body
                // carries page 3 and pageSize 20.
                val body = mapOf(
                        "page" to pageInfo.currentPage + 1,
                        "pageSize" to pageInfo.pageSize
                )
                return listOf(BaseLoadDataAdapter2.DataSourceRequest(service.getArticleByMy(body.toRequestBody()), IndexEntity::class.java))
            }
        }
    }
}
