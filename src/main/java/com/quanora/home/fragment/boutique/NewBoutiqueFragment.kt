/*
 * Shows a paged article list whose pages are always read from the local BoutiqueManager store.
 * Network results are saved into that store first, whether fetched on the first page or prefetched
 * by CacheCallback into a JSON cache. loadData chooses between autoRefresh, a local rebuild or a
 * background prefetch. The inner loader yields DBIndexEntity pages, which parsePageInfo turns into
 * paging state and buildItems into Epoxy models. Event subscribers patch or remove models in
 * place, and ExtraInfo.isShowProperty controls the intro header and clearAdapter.
 */
package com.quanora.home.fragment.boutique

import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.airbnb.epoxy.EpoxyModel
import com.quanora.base.loader.BaseLoader
import com.quanora.base.loader.ListLoadDataFragment
import com.quanora.common.base.loader.BaseLoadDataFragment
import com.quanora.common.base.loader.BaseLoadDataAdapter2.DataSourceRequest
import com.quanora.common.base.loader.BaseLoadDataAdapter2.LoadItem
import com.quanora.common.base.safe.SafeActivity
import com.quanora.common.entity.EntityInterface
import com.quanora.common.extend.dpToPx
import com.quanora.common.util.GsonUtils
import com.quanora.common.util.Logger
import com.quanora.common.util.NetworkUtils2
import com.quanora.common.widget.SampleDecoration
import com.quanora.home.ItemHomeLastwatchBindingModel_
import com.quanora.home.LayoutHomeTagHeadBindingModel_
import com.quanora.home.R
import com.quanora.home.activity.content.ContentListBuilder
import com.quanora.home.activity.content.item.list.BoutiqueItem
import com.quanora.home.activity.content.item.list.ContentItem
import com.quanora.home.activity.content.model.list.ListCommentModel
import com.quanora.home.activity.content.model.list.NoCloseListHeadModel
import com.quanora.home.application.HomeExtraInfo
import com.quanora.home.databinding.FragmentBoutiqueBinding
import com.quanora.home.entity.Data
import com.quanora.home.entity.IndexEntity
import com.quanora.home.event.ArticleDeletedEvent
import com.quanora.home.event.AttentionEvent
import com.quanora.home.event.DetailLikedEvent
import com.quanora.home.fragment.boutique.manager.BoutiqueManager
import com.quanora.home.model.BoutiqueListCache
import com.quanora.home.model.LastWatchItemModel
import com.quanora.home.model.item.PropertyModel
import com.quanora.home.service.HomeItemService
import com.quanora.home.widget.HomeHeaderLayout
import com.quanora.user.event.UserUpdateEvent
import com.quanora.user.info.ExtraInfo
import com.quanora.user.info.UserInfo
import com.quanora.user.service.PageInfo
import org.greenrobot.eventbus.Subscribe
import java.util.Calendar

class NewBoutiqueFragment : ListLoadDataFragment() {

    /**
     * One locally read page. totalPage is page itself when fewer than pageSize items came back,
     * and Int.MAX_VALUE when the page was full.
     */
    data class DBIndexEntity(
        var page: Int = 0,
        var pageSize: Int = 0,
        var totalPage: Int = 0,
        var list: List<Data> = emptyList()
    ) : EntityInterface

    private lateinit var mBinding: FragmentBoutiqueBinding

    /**
     * Time of the last prefetch or first-page build; onScrolled compares against it so scrolling
     * starts at most one prefetch per ten minutes.
     */
    private var lastLoadTime: Long = System.currentTimeMillis()

    private val mModel by lazy { NewBoutiqueFragmentModel(this) }

    /**
     * Built once with a fixed id, so the containsModel checks in buildItems can tell whether it is
     * already shown and add it only once.
     */
    private val lastWatchModel by lazy {
        ItemHomeLastwatchBindingModel_().id("lastwatch").model(LastWatchItemModel(this))
    }

    override fun onSafeActivityCreated(savedInstanceState: Bundle?) {
        super.onSafeActivityCreated(savedInstanceState)
        BoutiqueManager.clear()
        // Paging starts with currentPage 1 and 50 items per page; these values drive the offsets
        // in createNextPageRequests.
        getPageInfo().currentPage = 1
        getPageInfo().pageSize = 50
    }

    override fun createContentViews(inflater: LayoutInflater): BaseLoadDataFragment.ContentViews {
        mBinding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(context), R.layout.fragment_boutique,
                                                            null, false) as FragmentBoutiqueBinding
        return BaseLoadDataFragment.ContentViews(mBinding.root as ViewGroup, mBinding.refresh,
                                                 mBinding.recycler as RecyclerView)
    }

    override fun onSafeViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(view, savedInstanceState)
        bindRefreshListeners()
        initDecoration()
        initPropertyHeader()
    }

    private fun bindRefreshListeners() {
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // 10 * 60 * 1000 is 600000 ms, ten minutes; loadBoutique resets lastLoadTime, so
                // later scroll events do nothing until another ten minutes pass.
                if (System.currentTimeMillis() - lastLoadTime > 10 * 60 * 1000) {
                    loadBoutique()
                }
            }
        })
    }

    override fun handleTagEvent(tag: String, data: Any?) {
        when (tag) {
            "refresh_home" -> {
                if (isVisibleAndActive())
                    refreshHome()
            }
        }
    }

    fun refreshHome() {
        (refreshLayout?.getTag(R.id.home_header) as? HomeHeaderLayout)?.reset()
        recyclerView?.scrollToPosition(0)
        refreshLayout?.autoRefresh()
    }

    override fun loadData() {
        // Asks the store for one item at offset 0 only so that isEmpty can test whether anything
        // is stored.
        with(BoutiqueManager.load(0, 1)) {
            val calendar = Calendar.getInstance()
            val hour = calendar[Calendar.HOUR_OF_DAY]
            // 年份与当年天数组合成递增的日期序号
            val time = calendar[Calendar.YEAR] * 1000 + calendar[Calendar.DAY_OF_YEAR]
            val lastRefreshTime = HomeExtraInfo.getLastRefreshBoutiqueDay()
            // Refreshes when the store is empty, or on the first call at 6 o'clock or later on a
            // day whose number exceeds the saved one; saving it makes later calls that day fall
            // through. Since DAY_OF_YEAR never exceeds 366, year*1000+day grows across a year
            // change too.
            if ((hour > 5 && time > lastRefreshTime) || isEmpty()) {
                HomeExtraInfo.saveLastRefreshBoutiqueDay(time)
                refreshLayout?.run {
                    autoRefresh()
                }
            } else {
                // An empty list is rebuilt from the model; a list already showing items only gets
                // a background prefetch.
                if (isAdapterEmpty()) {
                    mModel.refresh(true)
                } else
                    loadBoutique()
            }
        }
    }

    override fun onRefresh() {
        // Each refresh advances the intro state one step, 0 to 1 and 1 to 2; other values stay. At
        // 2 initPropertyHeader no longer adds the header and clearAdapter uses the base behaviour.
        when (ExtraInfo.isShowProperty) {
            0 -> {
                ExtraInfo.setProperty(1)
            }
            1 -> {
                ExtraInfo.setProperty(2)
            }
        }
        super.onRefresh()
    }

    private fun loadBoutique() {
        lastLoadTime = System.currentTimeMillis()
        // refreshCount is updated only for a positive count of new items.
        mModel.prefetch { size ->
            if (size > 0)
                mBinding.refreshCount.showCount(size)
        }
    }

    override fun createLoader(): BaseLoader {
        return mModel
    }

    inner class NewBoutiqueFragmentModel(listLoadDataFragment: ListLoadDataFragment) : BaseLoader(listLoadDataFragment) {
        private val service: HomeItemService by lazy {
            HomeItemService.create()
        }

        override fun createNextPageRequests(response: Any?): MutableList<LoadItem<*>> {
            val files = mutableListOf<LoadItem<*>>()
            files.add(object : LoadItem<DBIndexEntity>() {
                override fun load(): DBIndexEntity {
                    val entity = DBIndexEntity()
                    Logger.log("demo", "offset--->${this@NewBoutiqueFragmentModel.pageInfo.currentPage * this@NewBoutiqueFragmentModel.pageInfo.pageSize},count--->${this@NewBoutiqueFragmentModel.pageInfo.pageSize}")
                    // The offset comes from the page last parsed: after page 1 with pageSize 50
                    // this reads items 50 to 99 and labels them page 2.
                    entity.list = BoutiqueManager.load(this@NewBoutiqueFragmentModel.pageInfo.currentPage * this@NewBoutiqueFragmentModel.pageInfo.pageSize,
                                                       this@NewBoutiqueFragmentModel.pageInfo.pageSize)
                    entity.page = this@NewBoutiqueFragmentModel.pageInfo.currentPage + 1
                    entity.pageSize = this@NewBoutiqueFragmentModel.pageInfo.pageSize
                    // Example: 30 items for pageSize 50 gives totalPage equal to page, which
                    // renderData and appendData treat as the last page; a full 50 gives
                    // Int.MAX_VALUE and keeps loading more open.
                    entity.totalPage = if (entity.list.size < this@NewBoutiqueFragmentModel.pageInfo.pageSize) entity.page else Int.MAX_VALUE
                    return entity
                }
            })
            return files
        }

        /**
         * A network page's last value becomes the time for the next getArticleByLatest call, and
         * its list goes into BoutiqueManager, the source of every DBIndexEntity page.
         */
        override fun onDataLoaded(data: Any) {
            super.onDataLoaded(data)
            if (data is IndexEntity) {
                HomeExtraInfo.saveLastUsedBoutiqueCacheTime(data.last)
                BoutiqueManager.save(data.list)
                Logger.log("demo", "保存网络取到的数据--->")
            }
        }

        override fun createFirstPageRequests(response: Any?): MutableList<LoadItem<*>> {
            val files = mutableListOf<LoadItem<*>>()
            // With a response of true the first page is read only from the local store, with no
            // cache or network request.
            if (response == true) {
                files.add(object : LoadItem<DBIndexEntity>() {
                    override fun load(): DBIndexEntity {
                        val entity = DBIndexEntity()
                        Logger.log("demo", "offset--->0,count--->${this@NewBoutiqueFragmentModel.pageInfo.pageSize}")
                        entity.list = BoutiqueManager.load(0, this@NewBoutiqueFragmentModel.pageInfo.pageSize)
                        entity.page = 1
                        entity.pageSize = this@NewBoutiqueFragmentModel.pageInfo.pageSize
                        entity.totalPage = if (entity.list.size < this@NewBoutiqueFragmentModel.pageInfo.pageSize) entity.page else Int.MAX_VALUE
                        return entity
                    }
                })
            } else {
                // Restarts the ten-minute scroll window, since this branch consumes the cache or
                // asks the network.
                lastLoadTime = System.currentTimeMillis()
                // A stored prefetch result takes priority over the network: its list goes into the
                // store and its last becomes the time for later requests.
                val indexEntity = GsonUtils.fromJson<BoutiqueListCache>(HomeExtraInfo.getLastBoutiqueCache(), BoutiqueListCache::class.java)?.data
                if (indexEntity != null) {
                    Logger.log("demo", "有预取数据，使用--->")
                    HomeExtraInfo.saveLastUsedBoutiqueCacheTime(indexEntity.last)
                    HomeExtraInfo.saveLastBoutiqueCache("")
                    BoutiqueManager.save(indexEntity.list)
                } else if (NetworkUtils2.isNetworkAvailable(this@NewBoutiqueFragment.context)) {
                    // 无预取数据，使用网络数据
                    Logger.log("demo", "无预取数据，网络加载--->")
                    val time = HomeExtraInfo.getLastUsedBoutiqueCacheTime()
                    // The network request is listed ahead of the local read, and its result
                    // reaches the store through onDataLoaded. With no cache and no network, only
                    // the local read runs and shows what the store already holds.
                    files.add(DataSourceRequest(service.getArticleByLatest(time), IndexEntity::class.java))
                }
                files.add(object : LoadItem<DBIndexEntity>() {
                    override fun load(): DBIndexEntity {
                        val entity = DBIndexEntity()
                        Logger.log("demo", "offset--->0,count--->${this@NewBoutiqueFragmentModel.pageInfo.pageSize}")
                        entity.list = BoutiqueManager.load(0, this@NewBoutiqueFragmentModel.pageInfo.pageSize)
                        entity.page = 1
                        entity.pageSize = this@NewBoutiqueFragmentModel.pageInfo.pageSize
                        entity.totalPage = if (entity.list.size < this@NewBoutiqueFragmentModel.pageInfo.pageSize) entity.page else Int.MAX_VALUE
                        return entity
                    }
                })
            }
            return files
        }

        /**
         * Reuses the cache only when CacheCallback marked it source 1, giving the listener the
         * filterNew count without a request. A missing cache, missing data or source 0 starts a
         * getArticleByLatest call whose CacheCallback replaces the cache and reports the count.
         */
        fun prefetch(listener: (Int) -> Unit) {
            GsonUtils.fromJson<BoutiqueListCache>(HomeExtraInfo.getLastBoutiqueCache(), BoutiqueListCache::class.java)?.also { cacheInfo ->
                cacheInfo.data?.let {
                    if (cacheInfo.source == 1) {
                        listener(BoutiqueManager.filterNew(it.list).size)
                        return
                    }
                }
            }
            val time = HomeExtraInfo.getLastUsedBoutiqueCacheTime()
            service.getArticleByLatest(time).enqueue(CacheCallback(time, listener))
        }
    }

    override fun renderData(datas: List<Any>) {
        super.renderData(datas)
        // totalPage no greater than currentPage marks the last page, e.g. 1 and 1 after a short
        // first page; the calls are posted to the refresh layout's message queue.
        if (getPageInfo().totalPage <= getPageInfo().currentPage) {
            refreshLayout?.post {
                refreshLayout?.setNoMoreData(false)
                refreshLayout?.setEnableLoadMore(false)
                refreshLayout?.setEnableAutoLoadMore(false)
            }
        }
    }

    override fun appendData(datas: List<Any>) {
        super.appendData(datas)
        // Same last-page check as renderData, made after a further page is appended.
        if (getPageInfo().totalPage <= getPageInfo().currentPage) {
            refreshLayout?.post {
                refreshLayout?.setNoMoreData(false)
                refreshLayout?.setEnableLoadMore(false)
                refreshLayout?.setEnableAutoLoadMore(false)
            }
        }
    }

    override fun parsePageInfo(datas: List<Any>): PageInfo? {
        // Only the first DBIndexEntity sets the paging; network IndexEntity items are skipped, and
        // null comes back when no local page is present.
        datas.forEach {
            if (it is DBIndexEntity) {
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
        val epoxyModels = mutableListOf<EpoxyModel<*>>()
        datas.forEach {
            if (it is DBIndexEntity) {
                if (it.list.isEmpty()) {
                    // An empty page adds the last-watch item only below existing content and only
                    // if it is not already shown.
                    if (!isAdapterEmpty() && !adapter.containsModel(lastWatchModel)) {
                        epoxyModels.add(lastWatchModel)
                    }
                } else {
                    epoxyModels.addAll(
                        ContentListBuilder.buildModels(activity as SafeActivity, it.list, adapter,
                                                       ContentListBuilder.defaultConfig(), "boutique", lastBottomPadding = true))
                    // A page shorter than its pageSize ends the stored data, so the last-watch
                    // item follows it: 30 of 50 adds it, a full 50 does not.
                    if (it.list.size < it.pageSize && !adapter.containsModel(lastWatchModel)) {
                        epoxyModels.add(lastWatchModel)
                    }
                }
            }
        }
        return epoxyModels
    }

    private fun initDecoration() {
        // The 16 dp spacing and colour apply only to the two listed layouts; with no item
        // animator, notifyModelChanged in the event handlers redraws without change animations.
        recyclerView?.addItemDecoration(SampleDecoration(dpToPx(context!!, 16f).toInt(), dpToPx(context!!, 16f).toInt(),
                                                             R.color.cyan_user_f6f9ff).setIncludedViewTypes(R.layout.layout_home_tag_head,
                                                                                                   R.layout.item_content_list_comment))
        recyclerView?.itemAnimator = null
    }

    private fun initPropertyHeader() {
        // 功能介绍
        if (ExtraInfo.isShowProperty != 2) {
            adapter.addTopDecoration()
            // isAdapterEmpty finds this header through containsModelId(1000L), so both ids must
            // match.
            adapter.appendModel(LayoutHomeTagHeadBindingModel_().id(1000L).model(PropertyModel()))
        }
    }

    override fun isAdapterEmpty(): Boolean {
        // The empty placeholder, top decoration and intro header are not counted as content: three
        // models made up of exactly those give 3 - 1 - 1 - 1 = 0, so the list counts as empty.
        return super.isAdapterEmpty() || (adapter.models.size - (if (adapter.hasEmptyModel()) 1 else 0) - (if (adapter.hasTopDecoration()) 1 else 0) - (if (adapter.containsModelId(
                1000L)) 1 else 0) == 0)
    }

    override fun clearAdapter() {
        // While the intro header is shown, only the models after that header are removed here;
        // super.clearAdapter runs only once the state is 2.
        if (ExtraInfo.isShowProperty != 2) {
            adapter.models.firstOrNull { it is LayoutHomeTagHeadBindingModel_ }?.let {
                adapter.removeAllAfterModel(it)
            }
        } else {
            super.clearAdapter()
        }
    }

    @Subscribe
    fun onMsgData(event: UserUpdateEvent) {
        ExtraInfo.setProperty(2)
    }

    @Subscribe
    fun onRefreshData(event: DetailLikedEvent) {
        val data = event.detail.convertToData()
        // 刷新文章头部
        adapter.models.forEach {
            if (it is BoutiqueItem) {
                if (it.model.data.articleId == event.detail.articleId) {
                    // The follow button shows only if the author is not followed and the viewer is
                    // not the author.
                    val showAttention = !event.detail.isWatchAuthor && UserInfo.uid != event.detail.author.userId
                    val headModel =
                        NoCloseListHeadModel(activity as SafeActivity, adapter, data, showAttention, true)
                    it.model = headModel
                    adapter.notifyModelChanged(it)
                }
            }
        }
        // 刷新文章评论
        adapter.models.forEach {
            if (it is ContentItem) {
                if (it.model.data.articleId == event.detail.articleId) {
                    it.model = ListCommentModel(activity as SafeActivity, data)
                    adapter.notifyModelChanged(it)
                }
            }
        }
    }

    @Subscribe
    fun onRefreshData(event: AttentionEvent) {
        adapter.models.forEach {
            if (it is BoutiqueItem) {
                if (it.model.data.author.userId == event.userId) {
                    it.model.isAttention.set(event.isAttention)
                    it.model.data.isWatchAuthor = event.isAttention
                    adapter.notifyModelChanged(it)
                    // The loop returns after the first match, so only the first BoutiqueItem by
                    // this author is updated.
                    return
                }
            }
        }
    }

    @Subscribe
    fun onRefreshData(event: ArticleDeletedEvent) {
        // 收集被删除的文章及其后跟随的非文章条目
        val reserves = mutableListOf<EpoxyModel<*>>()
        // Example: [article x, comment, comment, article y] with x deleted collects x and both
        // comments, then stops at y. Items before the match are never collected, and consecutive
        // articles with the same id are all taken.
        for (model in adapter.models) {
            if (model is BoutiqueItem) {
                if (model.model.data.articleId == event.articleId) {
                    reserves.add(model)
                } else if (reserves.isNotEmpty()) {
                    break
                }
            } else if (reserves.isNotEmpty()) {
                reserves.add(model)
            }
        }
        reserves.forEach {
            adapter.removeModel(it)
        }
    }

    override fun eventReflect(): Boolean {
        return true
    }
    override fun registerNetworkReceiver(): Boolean = true
    override fun unregisterNetworkReceiver(): Boolean = true

    companion object
}
