/*
 * Shows a paged list of articles for one category, with a sort header model kept at the top of the
 * adapter. The inner loader posts the page, page size, category id and an order flag, and the base
 * fragment hands the parsed IndexEntity batches to parsePageInfo and buildItems. A sort change
 * writes orderBy on the loader, removes every model below the header and reloads page one, so the
 * header (id 1000) outlives each refresh while buildItems shows or hides it. classId comes from
 * the arguments set by newInstance.
 */
package com.quanora.home.fragment.classify

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import com.airbnb.epoxy.EpoxyModel
import com.quanora.base.loader.BaseLoader
import com.quanora.base.loader.ListLoadDataFragment
import com.quanora.common.base.safe.SafeActivity
import com.quanora.common.extend.ItemBindingBuilder
import com.quanora.common.extend.dpToPx
import com.quanora.common.widget.SampleDecoration
import com.quanora.home.R
import com.quanora.home.SortHeaderBinding
import com.quanora.home.activity.content.ContentListBuilder
import com.quanora.home.entity.IndexEntity
import com.quanora.home.service.HomeItemService
import com.quanora.user.service.PageInfo

class NewClassifyDetailFragment : ListLoadDataFragment() {
    /**
     * Lazy, so the loader is created on first use by createLoader or the sort listener, and both
     * then share this one instance.
     */
    private val model by lazy {
        ClassifyLoadModel(this)
    }
    /**
     * Stays "" until a lifecycle callback reads the "classId" argument, and every request sends it
     * as categoryId.
     */
    private var classId = ""

    companion object {
        /**
         * Stores the id under "classId", the key that both lifecycle callbacks read back.
         */
        fun newInstance(classId: String): Fragment {
            val classifyDetailFragment = NewClassifyDetailFragment()
            classifyDetailFragment.arguments = Bundle()
            classifyDetailFragment.arguments?.apply {
                putString("classId", classId)
            }
            return classifyDetailFragment
        }
    }

    /**
     * Returning the shared loader means the orderBy set by the sort listener is the one later page
     * requests use.
     */
    override fun createLoader(): BaseLoader? {
        return model
    }

    override fun onSafeActivityCreated(savedInstanceState: Bundle?) {
        super.onSafeActivityCreated(savedInstanceState)
        // The elvis covers a null arguments bundle, and getString's default covers a missing key,
        // so classId is never null.
        classId = arguments?.getString("classId", "") ?: ""
    }

    override fun onSafeViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(view, savedInstanceState)
        initDecoration()
        // Read again before initSortHeader so the header's factory receives the category id.
        classId = arguments?.getString("classId", "") ?: ""
        initSortHeader()
    }

    private fun initSortHeader() {
        // Id 1000 is the same id isAdapterEmpty checks when it discounts the header, and the
        // factory gets the current orderBy, classId and the listener below.
        adapter.insertModel(SortHeaderBinding()
                .id(1000)
                .onSortChanged(ClassifyItemFactory(model.orderBy, classId, object : ClassifyItemFactory.OnSortChangedListener {
                    override fun onSortChanged(orderBy: Int) {
                        // orderBy must be set before refreshFirstPage, since that call builds its
                        // request body from it.
                        model.orderBy = orderBy
                        //刷新的时候将之前加的sortHeader移除
                        val modelList = adapter.models
                        // Only the first SortHeaderBinding counts, and if none is found nothing is
                        // removed but the reload still runs.
                        for (item in modelList) {
                            if (item is SortHeaderBinding) {
                                adapter.removeAllAfterModel(item)
                                break
                            }
                        }
                        model.refreshFirstPage()
                    }
                })), false)

    }


    private fun initDecoration() {
        // context!! throws if this runs while the fragment has no context, and the spacing is 16dp
        // on both sides.
        val decoration = SampleDecoration(dpToPx(context!!, 16f).toInt(), dpToPx(context!!, 16f).toInt(), R.color.cyan_user_f6f9ff)
                .setIncludedViewTypes(R.layout.item_content_list_comment)
        recyclerView?.addItemDecoration(decoration)
        // A null itemAnimator turns off RecyclerView's item change animations.
        recyclerView?.itemAnimator = null
    }

    /**
     * Page info comes from the first IndexEntity in the batch, or is null when there is none; for
     * example, [other, IndexEntity(page=2, totalPage=5)] gives currentPage 2 and totalPage 5.
     */
    override fun parsePageInfo(datas: List<Any>): PageInfo? {
        datas.forEach {
            if (it is IndexEntity) {
                val pageInfo = PageInfo()
                pageInfo.currentPage = it.page
                pageInfo.totalPage = it.totalPage
                pageInfo.pageSize = it.pageSize
                return pageInfo
            }
        }
        return null
    }

    override fun buildItems(datas: List<Any>): MutableList<EpoxyModel<*>> {
        val builders = mutableListOf<EpoxyModel<*>>()
        datas.forEach {
            if (it is IndexEntity) {
                // Each entity's list becomes content models built with the default config and the
                // "classify" tag.
                builders.addAll(ContentListBuilder.buildModels(activity as SafeActivity, it.list, adapter, ContentListBuilder.defaultConfig(), "classify"))
                // builders keeps what earlier entities added, so this also sees their models. The
                // header is shown when there is content. When the result is empty and the
                // adapter has none, it stays in the model list but hidden.
                if (builders.isNotEmpty() || !isAdapterEmpty()) {
                    //清空之前保留的第一条sortHeader对象
                    for (model in adapter.models) {
                        if (model is SortHeaderBinding) {
                            adapter.showModel(model)
                            break
                        }
                    }
                } else {
                    //第一次进来，sort可以显示
                    for (model in adapter.models) {
                        if (model is SortHeaderBinding) {
                            adapter.hideModel(model)
                            break
                        }
                    }
                }
            }
        }
        return builders
    }

    /**
     * Only the models after the first SortHeaderBinding are removed here; the header stays.
     */
    override fun clearAdapter() {
        //刷新的时候将之前加的sortHeader移除
        val modelList = adapter.models
        // If no header exists the loop matches nothing and the adapter is left as it is.
        for (item in modelList) {
            if (item is SortHeaderBinding) {
                adapter.removeAllAfterModel(item)
                break
            }
        }
    }

    override fun isAdapterEmpty(): Boolean {
        var bResult = super.isAdapterEmpty()
        // If the base already reports empty, that result is returned unchanged; otherwise helper
        // rows are subtracted, so [top decoration, header 1000, empty item] gives 3 - 1 - 1 - 1 =
        // 0 and counts as empty.
        if (!bResult) {
            //针对分类中没有加载到数据而点击排序的情况
            var totalModelSize = adapter.models.size
            //去掉空item
            if (adapter.hasEmptyModel()) {
                totalModelSize -= 1
            }
            //去掉首尾的item
            if (adapter.hasTopDecoration()) {
                totalModelSize -= 1
            }
            //去掉sort的item
            if (adapter.containsModelId(1000)) {
                totalModelSize -= 1
            }
            //去掉sort的item后如果totalModelSize为0证明没有拉数据进来
            if (totalModelSize == 0) {
                // Only helper rows remained, so no data was loaded, for example when a sort was
                // tapped in an empty category.
                bResult = true
            }
        }
        return bResult
    }

    inner class ClassifyLoadModel(fragment: ListLoadDataFragment) : BaseLoader(fragment) {
        /**
         * Any non-zero value is sent as orderBy 1 and 0 is sent as 2; it starts at 1.
         */
        var orderBy: Int = 1
        val service by lazy {
            HomeItemService.create()
        }

        override fun createFirstPageRequests(p0: Any?): MutableList<LoadItem<*>> {
            val requestBuilder = ItemBindingBuilder.toRequestBody(mapOf(
                    "page" to 1,
                    "pageSize" to pageInfo.pageSize,
                    "categoryId" to classId,
                    "orderBy" to if (orderBy != 0) 1 else 2
            ))
            val list = mutableListOf<LoadItem<*>>()
            list.add(DataSourceRequest(service.getArticleByClassify(requestBuilder),
                    IndexEntity::class.java))
            return list
        }

        override fun createNextPageRequests(p0: Any?): MutableList<LoadItem<*>> {
            // Asks for the page after the one last parsed, so currentPage 3 requests page 4.
            val requestBuilder = ItemBindingBuilder.toRequestBody(mapOf(
                    "page" to pageInfo.currentPage + 1,
                    "pageSize" to pageInfo.pageSize,
                    "categoryId" to classId,
                    "orderBy" to if (orderBy != 0) 1 else 2
            ))
            val list = mutableListOf<LoadItem<*>>()
            list.add(DataSourceRequest(service.getArticleByClassify(requestBuilder),
                    IndexEntity::class.java))
            return list
        }

        /**
         * Builds the same page-one body as createFirstPageRequests, but passes it straight to
         * loadItem on the fragment's model, which is this same loader.
         */
        fun refreshFirstPage() {
            val requestBuilder = ItemBindingBuilder.toRequestBody(mapOf(
                    "page" to 1,
                    "pageSize" to pageInfo.pageSize,
                    "categoryId" to classId,
                    "orderBy" to if (orderBy != 0) 1 else 2))
            model.loadItem(DataSourceRequest(
                    service.getArticleByClassify(requestBuilder),
                    IndexEntity::class.java))
        }
    }

    override fun eventReflect() = true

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
