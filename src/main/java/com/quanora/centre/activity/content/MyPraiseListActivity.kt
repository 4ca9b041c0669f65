/*
 * Hosts a single fragment that lists content the user has praised, under a toolbar titled by
 * initData. initData sets up the toolbar first and then adds a fresh MyPraiseListFragment. The
 * fragment's loader posts page and pageSize as a request body through a HomeItemService created
 * lazily by PraiseHomeItemServiceFactory. parsePageInfo reads paging state from the first
 * IndexEntity, and buildItems turns every IndexEntity's list into rows using ContentListBuilder's
 * default configuration.
 */
package com.quanora.centre.activity.content

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View

import com.airbnb.epoxy.EpoxyModel
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanora.base.loader.BaseLoader
import com.quanora.base.loader.ListLoadDataFragment
import com.quanora.common.base.loader.BaseLoadDataAdapter2.DataSourceRequest
import com.quanora.common.base.loader.BaseLoadDataAdapter2.LoadItem
import com.quanora.common.base.loader.EmptyViewParams
import com.quanora.common.base.safe.SafeActivity
import com.quanora.common.extend.dpToPx
import com.quanora.common.extend.toRequestBody
import com.quanora.common.widget.SampleDecoration
import com.quanora.home.activity.content.ContentListBuilder
import com.quanora.home.entity.IndexEntity
import com.quanora.user.activity.OneFragmentActivity
import com.quanora.user.service.PageInfo

import com.quanora.centre.R

/**
 * The ARouter path under which other screens reach this activity.
 */
@Route(path = "/centre/new_praise_list")
class MyPraiseListActivity : OneFragmentActivity() {
    companion object MyPraiseListCompanion

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        managerReflect2()
        addFragment(MyPraiseListFragment.newInstance())
    }

    private fun managerReflect2() {
        // The toolbar is set up before the title is applied to it.
        toolsBarManager.setup()
        toolsBarManager.setTitle("我的赞")
    }

    class MyPraiseListFragment : ListLoadDataFragment() {
        companion object MyPraiseListFragmentCompanion {
            fun newInstance(): Fragment {
                return MyPraiseListFragment()
            }
        }

        inner class MyPraiseListFragmentModel(fragment: MyPraiseListFragment) : BaseLoader(fragment) {
            /**
             * The factory object is itself the initializer, so the service is created on the first
             * request that uses it.
             */
            private val service by lazy(PraiseHomeItemServiceFactory)

            override fun createFirstPageRequests(input: Any?): List<LoadItem<*>> {
                // The map becomes the request body, for example page 1 with the pageSize held in
                // pageInfo.
                return listOf(
                        DataSourceRequest(service.getArticleByPraise(mapOf("page" to 1, "pageSize" to pageInfo.pageSize).toRequestBody()), IndexEntity::class.java)
                )
            }

            override fun createNextPageRequests(input: Any?): List<LoadItem<*>> {
                return listOf(
                        DataSourceRequest(service.getArticleByPraise(mapOf("page" to (1 + pageInfo.currentPage), "pageSize" to pageInfo.pageSize).toRequestBody()), IndexEntity::class.java)
                )
            }
        }

        override fun onSafeViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onSafeViewCreated(view, savedInstanceState)
            initRefreshLayout()
            bindRefreshListeners()
        }

        private fun initRefreshLayout() {
            val params = EmptyViewParams().apply(
                    {
                        describe = null
                        image = R.drawable.img_empty_not_data
                        explain = "没有点赞的内容哦"
                    }
            )

            adapter.applyEmptySettingParams(params)
        }

        private fun bindRefreshListeners() {
            // Both spacing values are 16dp converted to pixels, with a transparent color, applied
            // only to item_content_list_comment rows.
            val decoration = SampleDecoration(dpToPx(context!!, 16f).toInt(), dpToPx(context!!, 16f).toInt(), R.color.transparent)
                    .setIncludedViewTypes(R.layout.item_content_list_comment)
            recyclerView?.addItemDecoration(decoration)
        }

        private val model by lazy { MyPraiseListFragmentModel(this) }
        override fun createLoader(): BaseLoader = model

        override fun parsePageInfo(datas: List<Any>): PageInfo? {
            // Paging state comes from the first IndexEntity; with none present, the result is
            // null.
            return datas.find { it is IndexEntity }?.let {
                val entity = it as IndexEntity
                PageInfo().apply {
                    currentPage = entity.page
                    totalPage = entity.totalPage
                    pageSize = entity.pageSize
                }
            }
        }

        override fun buildItems(datas: List<Any>): List<EpoxyModel<*>> {
            return mutableListOf<EpoxyModel<*>>().apply {
                // Unlike the games list, every IndexEntity in the responses adds its rows, in the
                // order the responses arrive.
                datas.forEach {
                    if (it is IndexEntity) {
                        addAll(ContentListBuilder.buildModels(activity as SafeActivity, it.list, adapter, ContentListBuilder.defaultConfig()))
                    }
                }
            }
        }

        override fun eventReflect(): Boolean {
            return true
        }

        override fun registerNetworkReceiver(): Boolean {
            return true
        }

        /**
         * This returns false, while registerNetworkReceiver returns true.
         */
        override fun unregisterNetworkReceiver(): Boolean {
            return false
        }

    }
}
