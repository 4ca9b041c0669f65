/*
 * Shows a paged list of the user's own articles, either all of them or only essential ones, chosen
 * by the "isEssential" argument. The inner loader builds first-page and next-page getArticleByMy
 * requests. Returned data goes through parsePageInfo and buildItems, which pick out IndexEntity
 * results and turn them into paging state and Epoxy models. Event-bus refresh events start an
 * automatic refresh, and each event type is handled by only one of the two modes.
 */
package com.quanora.centre.fragment

import android.os.Bundle
import android.view.View

import com.airbnb.epoxy.EpoxyModel
import com.quanora.base.loader.BaseLoader
import com.quanora.base.loader.ListLoadDataFragment
import com.quanora.centre.R
import com.quanora.common.adapter.UniversalAdapter
import com.quanora.common.base.loader.BaseLoadDataAdapter2
import com.quanora.common.base.loader.EmptyViewParams
import com.quanora.common.base.safe.SafeActivity
import com.quanora.common.extend.ItemBindingBuilder
import com.quanora.common.extend.dpToPx
import com.quanora.common.widget.SampleDecoration
import com.quanora.home.activity.content.ContentListBuilder
import com.quanora.home.event.ContentRefreshEvent
import com.quanora.home.event.EssenceRefreshEvent
import com.quanora.home.entity.IndexEntity
import com.quanora.home.service.HomeItemService
import com.quanora.user.service.PageInfo

import org.greenrobot.eventbus.Subscribe

/**
 * 专栏文章
 *
 */
class MyPostsFragment : ListLoadDataFragment() {

    companion object;

    private val model by lazy { PostsFragmentModel(this) }

    private val listAdapter by lazy { UniversalAdapter() }

    /**
     * Evaluated once. It is 1 only when the argument is true, and 0 when it is false, absent, or
     * there is no arguments bundle.
     */
    private val isEssential by lazy { arguments?.run { if (getBoolean("isEssential")) 1 else 0 } ?: 0 }

    /**
     * Only the first IndexEntity found supplies paging values. If there is none, the result is
     * null.
     */
    override fun parsePageInfo(datas: List<Any>) = datas.find {
        it is IndexEntity
    }?.run {
        val entity = this as IndexEntity
        PageInfo().apply {
            currentPage = entity.page
            totalPage = entity.totalPage
            pageSize = entity.pageSize
        }
    }

    /**
     * Each IndexEntity adds the models built from its list, and other items are ignored. The cast
     * requires the host activity to be a SafeActivity.
     */
    override fun buildItems(datas: List<Any>): List<EpoxyModel<*>> = mutableListOf<EpoxyModel<*>>().apply {
        datas.forEach { it ->
            if (it is IndexEntity) {
                addAll(ContentListBuilder.buildModels(activity as SafeActivity, it.list, adapter, ContentListBuilder.defaultConfig(), "essence", isMyList = true))
            }
        }
    }

    override fun onSafeViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(view, savedInstanceState)

        setupEmptyViews()

        bindRefreshListeners()

        // Both spacings are 16dp converted to pixels, and the decoration applies only to
        // item_content_list_comment views. The context!! calls require the fragment to be
        // attached.
        val sampleDecoration = SampleDecoration(dpToPx(context!!, 16f).toInt(), dpToPx(context!!, 16f).toInt(), R.color.cyan_user_f6f9ff).setIncludedViewTypes(R.layout.item_content_list_comment)
        recyclerView?.apply {
            addItemDecoration(sampleDecoration)
            itemAnimator = null
        }
    }

    private fun setupEmptyViews() {
        adapter.applyEmptySettingParams(EmptyViewParams().apply {
            image = null
            explain = "什么都没有"
            describe = null
        })
        adapter.applyErrorSettingParams(EmptyViewParams().apply {
            image = R.drawable.img_empty_net_error
            explain = context?.getString(R.string.string_common_net_error_explain)
            describe = null
        })
    }

    /**
     * Only an instance in essential mode reacts to this event.
     */
    @Subscribe
    fun onRefreshData(event: EssenceRefreshEvent) {
        if (isEssential == 1) {
            refreshLayout?.autoRefresh()
        }
    }

    @Subscribe
    fun onRefreshData(event: ContentRefreshEvent) {
        // Only an instance listing all articles reacts to this event.
        if (isEssential != 1) {
            refreshLayout?.autoRefresh()
        }
    }

    override fun createLoader() = model

    override fun eventReflect(): Boolean = true

    override fun registerNetworkReceiver(): Boolean = true

    override fun unregisterNetworkReceiver(): Boolean = false

    private fun bindRefreshListeners() = Unit

    fun binLoaderMainOrSub() = false

    inner class PostsFragmentModel(listLoadDataFragment: MyPostsFragment) : BaseLoader(listLoadDataFragment) {
        private val service by lazy { HomeItemService.create() }
        /**
         * The first page is always page 1. The isEssential key is sent only in essential mode and
         * is left out otherwise.
         */
        override fun createFirstPageRequests(param: Any?) = mutableListOf(BaseLoadDataAdapter2.DataSourceRequest<IndexEntity>(service.getArticleByMy(
                ItemBindingBuilder.toRequestBody(hashMapOf<String, Any>().apply {
                    put("page", 1)
                    put("pageSize", pageInfo.pageSize)
                    if(isEssential == 1) put("isEssential", true)
                })), IndexEntity::class.java))

        override fun createNextPageRequests(param: Any?) = mutableListOf(BaseLoadDataAdapter2.DataSourceRequest<IndexEntity>(service.getArticleByMy(
                ItemBindingBuilder.toRequestBody(hashMapOf<String, Any>().apply {
                    // Requests the page after the current one, so a currentPage of 2 requests page
                    // 3, with the same size and filter as the first page.
                    put("page", pageInfo.currentPage + 1)
                    put("pageSize", pageInfo.pageSize)
                    if(isEssential == 1) put("isEssential", true)
                })), IndexEntity::class.java))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
