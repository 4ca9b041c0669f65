/*
 * Shows a paged feed of articles from followed sources, topped by a sort header that switches
 * between all follows, followed users and followed topics. The inner loader uses the current sort
 * type and page info to build one request per page, choosing one of three service endpoints. The
 * fragment turns each returned IndexEntity into Epoxy models and page info. The header model, id
 * 1000, is inserted when the view is created and stays in the adapter, so clearing, sort changes
 * and the emptiness check all work around it. A sort change stores the new type first, removes the
 * models below the header, then loads page one again.
 */
package com.quanora.home.fragment.attention

import android.os.Bundle
import android.view.View
import com.airbnb.epoxy.EpoxyModel
import com.quanora.base.loader.BaseLoader
import com.quanora.base.loader.ListLoadDataFragment
import com.quanora.common.base.loader.BaseLoadDataAdapter2
import com.quanora.common.base.loader.EmptyViewParams
import com.quanora.common.base.safe.SafeActivity
import com.quanora.common.extend.dpToPx
import com.quanora.common.extend.toRequestBody
import com.quanora.common.widget.SampleDecoration
import com.quanora.home.R
import com.quanora.home.SortHeadModel
import com.quanora.home.activity.content.ContentListBuilder
import com.quanora.home.entity.IndexEntity
import com.quanora.home.service.HomeItemService
import com.quanora.home.widget.HomeHeaderLayout
import com.quanora.user.service.PageInfo

class NewAttentionFragment : ListLoadDataFragment() {

    companion object {}

    /**
     * Loader that owns the sort type. Every request it builds reads sortType at build time, so a
     * change only takes effect on the next request that is created.
     */
    inner class NewAttentionFragmentModel(fragment: ListLoadDataFragment) : BaseLoader(fragment) {

        /**
        排序方式：0->全部（默认） 1->关注用户 2->关注话题
         */
        private var sortType = 0

        /**
         * Only stores the value; nothing is fetched until reload or a later page request is built.
         */
        fun setSortType(sortType : Int) {
            this.sortType = sortType
        }

        fun getSortType() = sortType

        /**
         * Created on first use and then shared by all three request builders.
         */
        val service by lazy { HomeItemService.create() }


        override fun createFirstPageRequests(arg: Any?): List<BaseLoadDataAdapter2.LoadItem<*>> {
            // The same map is sent twice: once as the request body and once as its toString form,
            // which with a page size of 20 is "{page=1, pageSize=20}".
            val bodyMap = mapOf("page" to 1, "pageSize" to pageInfo.pageSize)
            val bodyString = bodyMap.toString()
            return arrayListOf(
                    when (sortType) {
                        // 0 asks for all follows and 1 for followed users; any other value,
                        // including out-of-range ones, falls through to followed topics.
                        0 -> BaseLoadDataAdapter2.DataSourceRequest(
                                service.getArticleByAllAttention(bodyMap.toRequestBody(), bodyString),
                                IndexEntity::class.java)
                        1 -> BaseLoadDataAdapter2.DataSourceRequest(
                                service.getArticleByAttentionUser(bodyMap.toRequestBody(), bodyString),
                                IndexEntity::class.java)
                        else -> BaseLoadDataAdapter2.DataSourceRequest(
                                service.getArticleByAttentionTopic(bodyMap.toRequestBody(), bodyString),
                                IndexEntity::class.java)
                    }
            )
        }

        override fun createNextPageRequests(arg: Any?): List<BaseLoadDataAdapter2.LoadItem<*>> {
            // Page numbers come from parsePageInfo, so if the last response said page 2, this
            // requests page 3.
            val bodyMap = mapOf("page" to pageInfo.currentPage + 1, "pageSize" to pageInfo.pageSize)
            val bodyString = bodyMap.toString()
            return arrayListOf(
                    when (sortType) {
                        0 ->  BaseLoadDataAdapter2.DataSourceRequest(
                                service.getArticleByAllAttention(bodyMap.toRequestBody(), bodyString),
                                IndexEntity::class.java)
                        1 -> BaseLoadDataAdapter2.DataSourceRequest(
                                service.getArticleByAttentionUser(bodyMap.toRequestBody(), bodyString),
                                IndexEntity::class.java)
                        else -> BaseLoadDataAdapter2.DataSourceRequest(
                                service.getArticleByAttentionTopic(bodyMap.toRequestBody(), bodyString),
                                IndexEntity::class.java)
                    }
            )
        }

        /**
         * Builds the same page-one request as createFirstPageRequests. It is handed straight to
         * loadItem instead of going through the base class's refresh, which leaves the sort header
         * in place.
         */
        fun reload() {
            val bodyMap = mapOf("page" to 1, "pageSize" to pageInfo.pageSize)
            val bodyString = bodyMap.toString()
            val request : BaseLoadDataAdapter2.LoadItem<*> = when (sortType) {
                0 -> BaseLoadDataAdapter2.DataSourceRequest(
                        service.getArticleByAllAttention(bodyMap.toRequestBody(),  bodyString),
                        IndexEntity::class.java)
                1 ->  BaseLoadDataAdapter2.DataSourceRequest(
                        service.getArticleByAttentionUser(bodyMap.toRequestBody(),  bodyString),
                        IndexEntity::class.java)
               else -> BaseLoadDataAdapter2.DataSourceRequest(
                        service.getArticleByAttentionTopic(bodyMap.toRequestBody(),  bodyString),
                        IndexEntity::class.java)
            }
            // The model field is this same loader, because createLoader returns it, so the request
            // is loaded by the instance that built it.
            this@NewAttentionFragment.model.loadItem(request)
        }
    }

    private val model : NewAttentionFragmentModel by lazy { NewAttentionFragmentModel(this) }

    override fun createLoader(): BaseLoader? {
        return model
    }

    /**
     * Order matters: the adapter must exist after super before the decoration, empty views and
     * sort header can be attached to it.
     */
    protected override fun onSafeViewCreated(view: View, bundle: Bundle?) {
        super.onSafeViewCreated(view, bundle)
        setupDecoration()
        setupEmptyView()
        bindRefreshListeners()
    }

    override fun handleTagEvent(tag: String, data: Any?) {
        // Ignores the event unless this page is visible and active, so hidden tabs do not refresh
        // in the background.
        if (isVisibleAndActive() && tag == "refresh_home") {
            initRefreshLayout()
        }
    }

    private fun initRefreshLayout() {
        (refreshLayout?.getTag(R.id.home_header) as? HomeHeaderLayout)?.reset()
        recyclerView?.scrollToPosition(0)
        refreshLayout?.autoRefresh()
    }

    private fun bindRefreshListeners() {
        //关注添加分类栏
        adapter?.insertModel(SortHeadModel().id(1000L).item(SortHeadItem(model.getSortType(), object : SortHeadItem.SortListener {
            override fun onSortChanged(sortType: Int) {
                model.setSortType(sortType)
                //移除分类栏
                adapter?.run {
                    // Only the first SortHeadModel is used. Everything below it is dropped so the
                    // old sort's items do not mix with the new ones.
                    for (item in models) {
                        if (item is SortHeadModel) {
                            removeAllAfterModel(item)
                            break
                        }
                    }
                }
                // 切换分类，重新刷新数据
                model.reload()
            }
        })), false)
    }


    private fun setupDecoration() {
        // 设置评论列表分割线
        SampleDecoration(dpToPx(context!!, 16f).toInt(), dpToPx(context!!, 16f).toInt(), R.color.cyan_user_f6f9ff)
                .setIncludedViewTypes(R.layout.item_content_list_comment)
                .let { recyclerView?.addItemDecoration(it) }
        // Setting the item animator to null turns off RecyclerView's default add, remove and
        // change animations.
        recyclerView?.setItemAnimator(null)
    }

    private fun setupEmptyView() {
        // Empty state with text only, since image and description are null.
        EmptyViewParams().apply {
            image = null
            explain = "暂无关注内容，快去精选看看吧"
            describe = null
        }.apply(adapter::applyEmptySettingParams)

        // The network-error state adds an image and a shared string resource.
        EmptyViewParams().apply {
            image = R.drawable.img_empty_net_error
            explain = context?.getString(R.string.string_common_net_error_explain)
            describe = null
        }.apply(adapter::applyErrorSettingParams)
    }

    override fun parsePageInfo(datas: List<Any>): PageInfo? {
        // Page info is taken from the first IndexEntity only; null is returned when there is none.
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
     * items builds up across all entities, so the empty test below looks at the running total, not
     * at a single entity.
     */
    override fun buildItems(datas: List<Any>): List<EpoxyModel<*>> {
        val items = mutableListOf<EpoxyModel<*>>()
        datas.forEach {
            if (it is IndexEntity) {
                val itemList = ContentListBuilder.buildModels(activity as SafeActivity, it.list, adapter,
                        ContentListBuilder.defaultConfig(), "attention", false)
                items.addAll(itemList)
                //列表为空直接显示空布局,去掉分类栏
                if (items.isEmpty() && isAdapterEmpty()) {
                    adapter?.run {
                        for (item in models) {
                            if (item is SortHeadModel) {
                                hideModel(item)
                                break
                            }
                        }
                    }
                } else {
                    adapter?.run {
                        for (item in models) {
                            if (item is SortHeadModel) {
                                showModel(item)
                                break
                            }
                        }
                    }
                }
            }
        }
        return items
    }

    /**
     * Only the models after the sort header are removed here; the header stays.
     */
    override fun clearAdapter() {
        adapter?.run {
            for (item in models) {
                if (item is SortHeadModel) {
                    removeAllAfterModel(item)
                    break
                }
            }
        }
    }

    /**
     * If the base check already says empty, that answer stands.
     */
    override fun isAdapterEmpty(): Boolean {
        val isEmpty = super.isAdapterEmpty()
        if (isEmpty) {
            return isEmpty
        }
        // Otherwise the built-in models are not counted. With models [top decoration, sort header]
        // this gives 2 − 1 − 1 = 0, so the list counts as empty. A null adapter gives null, which
        // is not 0, so it reports false.
        var size = adapter?.models?.size
        size = if (adapter?.hasEmptyModel() == true) size?.minus(1) else size
        size = if (adapter?.hasTopDecoration() == true) size?.minus(1) else size
        size = if (adapter?.containsModelId(1000L) == true) size?.minus(1) else size
        return size == 0
    }


    override fun eventReflect(): Boolean {
        return true
    }

    override fun registerNetworkReceiver(): Boolean {
        return true
    }

    override fun unregisterNetworkReceiver(): Boolean {
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
