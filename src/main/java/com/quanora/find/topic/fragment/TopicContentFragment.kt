/*
 * Shows one topic's posts as a paged list, either every post or only essence posts, with the mode
 * fixed by the fragment's arguments. The inner loader sends a topic-list request per page, and
 * each IndexEntity in the response supplies both the paging info and the list models. Essence mode
 * puts a sticky header with id 1000 in the adapter before any data arrives. Clearing and the
 * emptiness check both step around that header. Event-bus events trigger a pull-to-refresh only in
 * the matching mode.
 */
package com.quanora.find.topic.fragment

import android.os.Bundle
import android.view.View
import com.airbnb.epoxy.EpoxyModel
import com.quanora.base.loader.BaseLoader
import com.quanora.base.loader.ListLoadDataFragment
import com.quanora.common.base.loader.EmptyViewParams
import com.quanora.common.base.safe.SafeActivity
import com.quanora.common.extend.dpToPx
import com.quanora.common.extend.ItemBindingBuilder.toRequestBody
import com.quanora.common.widget.SampleDecoration
import com.quanora.find.HeaderFindEssenceStickBindingModel
import com.quanora.find.R
import com.quanora.find.service.TopicApiService
import com.quanora.find.topic.activity.TopicActivity
import com.quanora.find.topic.model.TopicEssenceStickItemModel
import com.quanora.home.activity.content.ContentListBuilder
import com.quanora.home.event.ContentRefreshEvent
import com.quanora.home.event.EssenceRefreshEvent
import com.quanora.home.entity.IndexEntity
import com.quanora.user.service.PageInfo
import org.greenrobot.eventbus.Subscribe

class TopicContentFragment : ListLoadDataFragment() {

    /**
     * Read once from the arguments; it falls back to an empty string when no arguments or key
     * exist.
     */
    private val topicIdLazy by lazy {
        arguments?.getString("topicId") ?: ""
    }
    /**
     * The mode is turned into 1 or 0 once, and every mode check compares against 1, so missing
     * arguments mean non-essence mode.
     */
    private val essentialLazy by lazy {
        if (arguments?.getBoolean("isEssential") == true) {
            1
        } else {
            0
        }
    }
    private val modelLazy by lazy {
        TopicContentFragmentModel(this)
    }

    companion object {

        /**
         * Builds the arguments that the lazy properties read, so a fragment made any other way has
         * an empty topic id and runs in non-essence mode.
         */
        fun newInstance(topicId: String, isEssential: Boolean) =
            TopicContentFragment().apply {
                arguments = Bundle().apply {
                    putString("topicId", topicId)
                    putBoolean("isEssential", isEssential)
                }
            }
    }

    override fun onSafeViewCreated(view: View, bundle: Bundle?) {
        super.onSafeViewCreated(view, bundle)
        initDecorations()
        initEmptyViews()
        initEssenceHeader()
    }

    private fun initDecorations() {
        // Gives the essence header and comment items 16dp spacing, and top items only 1dp, both in
        // the same colour.
        SampleDecoration(dpToPx(context!!, 16f).toInt(), dpToPx(context!!, 16f).toInt(), R.color.cyan_user_f6f9ff)
            .setIncludedViewTypes(R.layout.header_find_essence_stick, R.layout.item_content_list_comment)
            .apply {
                recyclerView?.addItemDecoration(this)
            }
        SampleDecoration(dpToPx(context!!, 1f).toInt(), dpToPx(context!!, 1f).toInt(), R.color.cyan_user_f6f9ff)
            .setIncludedViewTypes(R.layout.item_content_list_top)
            .apply {
                recyclerView?.addItemDecoration(this)
            }
        // Item change animations are turned off for this list.
        recyclerView?.itemAnimator = null
    }

    private fun initEmptyViews() {
        EmptyViewParams().apply {
            image = null
            explain = "什么都没有...去做第一个发帖的人吧～"
            image = R.drawable.img_empty_not_object
            describe = null
        }.also {
            adapter.applyEmptySettingParams(it)
        }
        EmptyViewParams().apply {
            image = R.drawable.img_empty_net_error
            explain = context?.getString(R.string.string_common_net_error_explain)
            describe = null
        }.also {
            adapter.applyErrorSettingParams(it)
        }
    }

    /**
     * Runs once on view creation, so in essence mode the header is in place before the first page
     * and later pages are appended after it.
     */
    private fun initEssenceHeader() {
        if (getEssential() == 1) {
            adapter.addTopDecoration()
            // The sticky header uses the fixed id 1000, which isAdapterEmpty relies on
            adapter.appendModel(
                HeaderFindEssenceStickBindingModel()
                    .id(1000L)
                    .stickItemModel(TopicEssenceStickItemModel())
            )
        }
    }

    override fun createLoader() = getModel()

    /**
     * Takes the paging fields from the first IndexEntity, so a response of page 2 with totalPage 5
     * lets the loader go on; it returns null when no IndexEntity is present.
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

    override fun buildItems(datas: List<Any>): MutableList<EpoxyModel<*>> {
        val models = mutableListOf<EpoxyModel<*>>()
        datas.forEach {
            if (it is IndexEntity) {
                // The host activity must be a SafeActivity, or this cast throws.
                val activity = activity as SafeActivity
                // The topic id and master id come from the host TopicActivity's current data, not
                // from this fragment's arguments; any other host yields empty strings.
                val topicId = (activity as? TopicActivity)?.model?.curData?.topicId ?: ""
                val userId = (activity as? TopicActivity)?.model?.curData?.topicMaster?.userId?.toString() ?: ""
                models.addAll(
                    ContentListBuilder.buildModels(
                        activity, it.list, adapter, ContentListBuilder.defaultConfig(), "essence",
                        showTopLabel = false, isTopicPage = true, topicId = topicId, topicMasterId = userId
                    )
                )
            }
        }
        return models
    }

    /**
     * In essence mode only the models after the sticky header are removed and super.clearAdapter() is not called.
     * Other modes use the default clearing.
     */
    override fun clearAdapter() {
        // Keeps the sticky header and everything above it; if no header model is found, nothing is
        // removed.
        if (getEssential() == 1) {
            adapter.apply {
                models.firstOrNull { model ->
                    model is HeaderFindEssenceStickBindingModel
                }?.let { model ->
                    removeAllAfterModel(model)
                }
            }
        } else {
            super.clearAdapter()
        }
    }

    override fun eventReflect() = true

    override fun registerNetworkReceiver() = true

    override fun unregisterNetworkReceiver() = true

    fun isLazyLoad() = false

    /**
     * In essence mode, a non-empty adapter still counts as empty when only fixed items remain.
     * Example: two models, the top decoration and header 1000, give 2 - 1 - 1 = 0, so the result
     * is true.
     */
    override fun isAdapterEmpty(): Boolean {
        val isEmpty = super.isAdapterEmpty()
        if (getEssential() == 1) {
            if (!isEmpty) {
                var totalCount = adapter.models.size
                if (adapter.hasEmptyModel()) {
                    totalCount--
                }
                if (adapter.hasTopDecoration()) {
                    totalCount--
                }
                if (adapter.containsModelId(1000L)) {
                    totalCount--
                }
                if (totalCount == 0) {
                    return true
                }
            }
        }
        return isEmpty
    }

    @Subscribe
    fun onRefreshData(event: EssenceRefreshEvent) {
        // Essence refresh events are ignored by non-essence fragments, and content refresh events
        // by essence ones, so each event refreshes only one kind of list.
        if (getEssential() == 1) {
            refreshLayout?.autoRefresh()
        }
    }

    @Subscribe
    fun onRefreshData(event: ContentRefreshEvent) {
        if (getEssential() != 1) {
            refreshLayout?.autoRefresh()
        }
    }

    private fun getTopicId() = topicIdLazy

    private fun getEssential() = essentialLazy

    private fun getModel() = modelLazy

    /**
     * Builds one request per page from the fragment's topic id and mode; the isEssential key is
     * added only in essence mode and is left out entirely otherwise.
     */
    inner class TopicContentFragmentModel(listLoadDataFragment: TopicContentFragment) : BaseLoader(listLoadDataFragment) {

        /**
         * The service is created on the first request and reused for every page after it.
         */
        private val serviceLazy by lazy {
            TopicApiService.create()
        }

        override fun createFirstPageRequests(requestParams: Any?): MutableList<LoadItem<*>> {
            // The first page is always page 1, whatever page was loaded before.
            val params = hashMapOf<String, Any>(
                "page" to 1,
                "pageSize" to pageInfo.pageSize,
                "topicId" to getTopicId()
            )
            if (getEssential() == 1) {
                params["isEssential"] = true
            }
            return mutableListOf(DataSourceRequest(getService().getTopicList(toRequestBody(params)), IndexEntity::class.java))
        }

        override fun createNextPageRequests(requestParams: Any?): MutableList<LoadItem<*>> {
            // The next page comes from the last parsed page info, so after currentPage 2 it
            // requests page 3 with the same page size.
            val params = hashMapOf<String, Any>(
                "page" to pageInfo.currentPage + 1,
                "pageSize" to pageInfo.pageSize,
                "topicId" to getTopicId()
            )
            if (getEssential() == 1) {
                params["isEssential"] = true
            }
            return mutableListOf(DataSourceRequest(getService().getTopicList(toRequestBody(params)), IndexEntity::class.java))
        }

        private fun getService() = serviceLazy
    }
}
