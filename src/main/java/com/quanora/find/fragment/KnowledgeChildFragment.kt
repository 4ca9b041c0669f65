/*
 * Shows one category's knowledge articles as a paged list. The list base class gets the inner
 * loader from createLoader, and that loader builds a knowledgeList request for the first page and
 * for each following page. Each request sends the same parameters both as a request body and as
 * their JSON text. Each response is parsed as a KnowledgeEntity: parsePageInfo reads its paging
 * fields, and buildItems turns its article list into Epoxy item models keyed by article id. Once
 * the view exists, an empty-list placeholder with an image and explanation text is set on the
 * adapter.
 */
package com.quanora.find.fragment

import android.os.Bundle
import android.view.View
import com.airbnb.epoxy.EpoxyModel
import com.quanora.base.loader.BaseLoader
import com.quanora.base.loader.ListLoadDataFragment
import com.quanora.common.base.loader.BaseLoadDataAdapter2
import com.quanora.common.base.loader.EmptyViewParams
import com.quanora.common.extend.toRequestBody
import com.quanora.common.util.GsonUtils
import com.quanora.common.util.ImageUrlHelper
import com.quanora.find.R
import com.quanora.find.fragment.epoxy.ItemKnowledgeClassifyModelBuilder
import com.quanora.find.fragment.model.KnowledgeClassifyModel
import com.quanora.find.knowledge.entity.KnowledgeEntity
import com.quanora.find.service.FindApiService
import com.quanora.user.service.PageInfo
import org.jetbrains.anko.bundleOf

/**
 *@describe 首页 -> 知识 ->tab子页面
 */
class KnowledgeChildFragment : ListLoadDataFragment() {

    companion object {
        /**
         * Factory that stores title and categoryId in the arguments. categoryId is read back
         * lazily, so the arguments must be set before its first use.
         */
        fun create(categoryId: Int, title: String): KnowledgeChildFragment {
            return KnowledgeChildFragment().apply {
                arguments = bundleOf("title" to title, "categoryId" to categoryId)
            }
        }
    }
    /**
     * Falls back to 1 only when there are no arguments at all. If arguments exist but lack the
     * key, getInt yields 0.
     */
    val categoryId by lazy {
        arguments?.getInt("categoryId") ?: 1
    }

    /**
     * Takes paging data from the first KnowledgeEntity found among the response items, and returns
     * null when none is present.
     */
    override fun parsePageInfo(datas: List<Any>): PageInfo? {
        datas.forEach {
            if (it is KnowledgeEntity) {
                return PageInfo().apply {
                    currentPage = it.page
                    totalPage = it.totalPage
                    pageSize = it.pageSize
                }
            }
        }
        return null
    }

    override fun onSafeViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(view, savedInstanceState)
        bindRefreshListeners()
    }

    private fun bindRefreshListeners() {
        adapter.apply {
            applyEmptySettingParams(EmptyViewParams().apply {
                this.describe = null
                this.image = R.drawable.img_empty_not_object
                this.explain = getString(com.quanora.common.R.string.string_common_not_object_explain)
            })
        }
    }

    /**
     * Reads only the first response item. If that item isn't a KnowledgeEntity or has no list, the
     * result is an empty list of models, while an empty datas list makes datas[0] throw.
     */
    override fun buildItems(datas: List<Any>): MutableList<EpoxyModel<*>> {
        val list = arrayListOf<EpoxyModel<*>>()
        (datas[0] as? KnowledgeEntity)?.list?.forEach {
            val model = KnowledgeClassifyModel(it.articleId, it.categoryId).apply {
                this.title.set(it.title)
                this.subTitle.set(it.subTitle)
                this.image.set(ImageUrlHelper.thumbnailUrl(it.cover))
            }
            // The article id serves as the Epoxy model id, so each article needs a distinct id
            // within the list.
            val itemModel = ItemKnowledgeClassifyModelBuilder().id(it.articleId).model(model)
            list.add(itemModel)
        }
        return list
    }

    override fun createLoader(): BaseLoader {
        return model
    }

    /**
     * Created once and returned on every createLoader call, so all loads share one loader and its
     * pageInfo.
     */
    private val model by lazy {
        KnowledgeChildFragmentModel(this)
    }

    inner class KnowledgeChildFragmentModel(private val fragment: KnowledgeChildFragment) : BaseLoader(fragment) {

        val service by lazy {
            FindApiService.create()
        }

        override fun createFirstPageRequests(params: Any?): List<BaseLoadDataAdapter2.LoadItem<*>> {
            // The first page is always page 1. The same map is sent as the body and, as JSON, as
            // signatureKey, so the two always carry identical values.
            val requestParams: Map<String, Any> = mapOf("page" to 1, "pageSize" to pageInfo.pageSize, "categoryId" to fragment.categoryId)
            val signatureKey = GsonUtils.toJson(requestParams)
            val observable = service.knowledgeList(requestParams.toRequestBody(), signatureKey)
            return listOf(BaseLoadDataAdapter2.DataSourceRequest(observable, KnowledgeEntity::class.java))
        }

        override fun createNextPageRequests(params: Any?): List<BaseLoadDataAdapter2.LoadItem<*>> {
            // Asks for the page after pageInfo.currentPage, with the same size and category; for
            // example, currentPage 2 requests page 3.
            val requestParams: Map<String, Any> = mapOf("page" to 1 + pageInfo.currentPage, "pageSize" to pageInfo.pageSize, "categoryId" to fragment.categoryId)
            val signatureKey = GsonUtils.toJson(requestParams)
            val observable = service.knowledgeList(requestParams.toRequestBody(), signatureKey)
            return listOf(BaseLoadDataAdapter2.DataSourceRequest(observable, KnowledgeEntity::class.java))
        }
    }

    /**
     * Returning true here and in the two overrides below turns these base-class options on.
     */
    override fun registerNetworkReceiver(): Boolean {
        return true
    }

    override fun eventReflect(): Boolean {
        return true
    }

    override fun unregisterNetworkReceiver(): Boolean {
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
