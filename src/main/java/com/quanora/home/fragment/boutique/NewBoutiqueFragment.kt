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
import com.quanora.common.base.loader.DataLoadModel.DataSourceRequest
import com.quanora.common.base.loader.DataLoadModel.LoadItem
import com.quanora.common.base.safe.SafeActivity
import com.quanora.common.entity.EntityInterface
import com.quanora.common.extend.dp
import com.quanora.common.utils.GsonUtils
import com.quanora.common.utils.Logger
import com.quanora.common.utils.NetworkUtils2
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

/**
 * Home list whose pages are read from the local store held by BoutiqueManager; network results are
 * written into that store first and then read back from it.
 */
class NewBoutiqueFragment : ListLoadDataFragment() {

    /**
     * One page read from BoutiqueManager. totalPage equals page when the read came back short,
     * otherwise Int.MAX_VALUE so that load-more stays open.
     */
    data class DBIndexEntity(
        var page: Int = 0,
        var pageSize: Int = 0,
        var totalPage: Int = 0,
        var list: List<Data> = emptyList()
    ) : EntityInterface

    private lateinit var mBinding: FragmentBoutiqueBinding

    private var lastLoadTime: Long = System.currentTimeMillis()

    private val mModel by lazy { NewBoutiqueFragmentModel(this) }

    private val lastWatchModel by lazy {
        ItemHomeLastwatchBindingModel_().id("lastwatch").model(LastWatchItemModel(this))
    }

    override fun onSafeActivityCreated(savedInstanceState: Bundle?) {
        super.onSafeActivityCreated(savedInstanceState)
        // The local store and paging start over each time the activity is created: page 1, 50
        // items per page.
        BoutiqueManager.clear()
        pageInfo.currentPage = 1
        pageInfo.pageSize = 50
    }

    override fun createContentViews(inflater: LayoutInflater): BaseLoadDataFragment.ContentViews {
        mBinding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(context), R.layout.fragment_boutique,
                                                            null, false) as FragmentBoutiqueBinding
        return BaseLoadDataFragment.ContentViews(mBinding.root as ViewGroup, mBinding.refreshLayout,
                                                 mBinding.recycler as RecyclerView)
    }

    override fun onSafeViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(view, savedInstanceState)
        bindRefreshListeners()
        initDecoration()
        initPropertyHeader()
    }

    private fun bindRefreshListeners() {
        getRecyclerView()?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // 10 * 60 * 1000 = 600000 ms. loadBoutique resets lastLoadTime, so scrolling
                // starts at most one prefetch per ten minutes.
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
        (getRefreshLayout()?.getTag(R.id.home_header) as? HomeHeaderLayout)?.reset()
        getRecyclerView()?.scrollToPosition(0)
        getRefreshLayout()?.autoRefresh()
    }

    override fun loadData() {
        // Reads at most one stored item to check whether the local store holds anything; isEmpty
        // below refers to this list.
        with(BoutiqueManager.load(0, 1)) {
            val calendar = Calendar.getInstance()
            val hour = calendar[Calendar.HOUR_OF_DAY]
            // 年份与当年天数组合成递增的日期序号
            val time = calendar[Calendar.YEAR] * 1000 + calendar[Calendar.DAY_OF_YEAR]
            val lastRefreshTime = HomeExtraInfo.getLastRefreshBoutiqueDay()
            // Auto-refresh once per day from 06:00 on (hour > 5), or whenever the store is empty.
            // The day number is saved first, so later calls that day take the local path.
            if ((hour > 5 && time > lastRefreshTime) || isEmpty()) {
                HomeExtraInfo.saveLastRefreshBoutiqueDay(time)
                getRefreshLayout()?.run {
                    autoRefresh()
                }
            } else {
                // Nothing is shown yet, so fill the list from the store only (refresh(true));
                // otherwise just check for new items.
                if (isAdapterEmpty()) {
                    mModel.refresh(true)
                } else
                    loadBoutique()
            }
        }
    }

    override fun onRefresh() {
        // Each pull-to-refresh moves the property intro state 0 → 1 → 2. At 2 it stays, and the
        // intro header is no longer added.
        when (ExtraInfo.isShowProperty()) {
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
        mModel.prefetch { size ->
            if (size > 0)
                // The tip is shown only when the prefetch found new items; a count of 0 leaves it
                // hidden.
                mBinding.tipView.showCount(size)
        }
    }

    override fun createLoader(): BaseLoader {
        return mModel
    }

    inner class NewBoutiqueFragmentModel(listLoadDataFragment: ListLoadDataFragment) : BaseLoader(listLoadDataFragment) {
        private val service: HomeItemService by lazy {
            HomeItemService.create()
        }

        override fun loadMoreItems(response: Any?): MutableList<LoadItem<*>> {
            val files = mutableListOf<LoadItem<*>>()
            files.add(object : LoadItem<DBIndexEntity>() {
                override fun load(): DBIndexEntity {
                    val entity = DBIndexEntity()
                    Logger.debug("demo", "offset--->${this@NewBoutiqueFragmentModel.page.currentPage * this@NewBoutiqueFragmentModel.page.pageSize},count--->${this@NewBoutiqueFragmentModel.page.pageSize}")
                    // offset = currentPage * pageSize. With currentPage 1 and pageSize 50 this
                    // reads items 50..99 and reports page 2.
                    entity.list = BoutiqueManager.load(this@NewBoutiqueFragmentModel.page.currentPage * this@NewBoutiqueFragmentModel.page.pageSize,
                                                       this@NewBoutiqueFragmentModel.page.pageSize)
                    entity.page = this@NewBoutiqueFragmentModel.page.currentPage + 1
                    entity.pageSize = this@NewBoutiqueFragmentModel.page.pageSize
                    // A short read marks the last page, so renderData/appendData stop further
                    // load-more.
                    entity.totalPage = if (entity.list.size < this@NewBoutiqueFragmentModel.page.pageSize) entity.page else Int.MAX_VALUE
                    return entity
                }
            })
            return files
        }

        override fun onDataLoaded(data: Any) {
            super.onDataLoaded(data)
            if (data is IndexEntity) {
                // Network results are stored before any local read, and their last marker is saved
                // for the next getArticleByLatest call.
                HomeExtraInfo.saveLastUsedBoutiqueCacheTime(data.last)
                BoutiqueManager.save(data.list)
                Logger.debug("demo", "保存网络取到的数据--->")
            }
        }

        override fun refreshItems(response: Any?): MutableList<LoadItem<*>> {
            val files = mutableListOf<LoadItem<*>>()
            // true means a local-only reload with no prefetch cache and no network request.
            if (response == true) {
                files.add(object : LoadItem<DBIndexEntity>() {
                    override fun load(): DBIndexEntity {
                        val entity = DBIndexEntity()
                        Logger.debug("demo", "offset--->0,count--->${this@NewBoutiqueFragmentModel.page.pageSize}")
                        entity.list = BoutiqueManager.load(0, this@NewBoutiqueFragmentModel.page.pageSize)
                        entity.page = 1
                        entity.pageSize = this@NewBoutiqueFragmentModel.page.pageSize
                        entity.totalPage = if (entity.list.size < this@NewBoutiqueFragmentModel.page.pageSize) entity.page else Int.MAX_VALUE
                        return entity
                    }
                })
            } else {
                // A full refresh also counts as a load for the ten-minute scroll check.
                lastLoadTime = System.currentTimeMillis()
                val indexEntity = GsonUtils.fromJson(HomeExtraInfo.getLastBoutiqueCache(), BoutiqueListCache::class.java)?.data
                if (indexEntity != null) {
                    Logger.debug("demo", "有预取数据，使用--->")
                    HomeExtraInfo.saveLastUsedBoutiqueCacheTime(indexEntity.last)
                    // The prefetched cache is used once and then cleared, so the next refresh or
                    // prefetch does not use it again.
                    HomeExtraInfo.saveLastBoutiqueCache("")
                    BoutiqueManager.save(indexEntity.list)
                } else if (NetworkUtils2.isAvailable(this@NewBoutiqueFragment.context)) {
                    // 无预取数据，使用网络数据
                    Logger.debug("demo", "无预取数据，网络加载--->")
                    val time = HomeExtraInfo.getLastUsedBoutiqueCacheTime()
                    // Queued ahead of the local read; onDataLoaded stores its IndexEntity in
                    // BoutiqueManager. When offline with no cache, only the local read below runs.
                    files.add(DataSourceRequest(service.getArticleByLatest(time), IndexEntity::class.java))
                }
                files.add(object : LoadItem<DBIndexEntity>() {
                    override fun load(): DBIndexEntity {
                        val entity = DBIndexEntity()
                        Logger.debug("demo", "offset--->0,count--->${this@NewBoutiqueFragmentModel.page.pageSize}")
                        entity.list = BoutiqueManager.load(0, this@NewBoutiqueFragmentModel.page.pageSize)
                        entity.page = 1
                        entity.pageSize = this@NewBoutiqueFragmentModel.page.pageSize
                        entity.totalPage = if (entity.list.size < this@NewBoutiqueFragmentModel.page.pageSize) entity.page else Int.MAX_VALUE
                        return entity
                    }
                })
            }
            return files
        }

        fun prefetch(listener: (Int) -> Unit) {
            // A cached result with source 1 was fetched with the same last marker that is in use
            // now, so its new-item count is reported without a request.
            GsonUtils.fromJson(HomeExtraInfo.getLastBoutiqueCache(), BoutiqueListCache::class.java)?.also { cacheInfo ->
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
        // Last page reached (totalPage <= currentPage). The refresh layout changes are posted so
        // they run after the current render returns.
        if (pageInfo.totalPage <= pageInfo.currentPage) {
            getRefreshLayout()?.post {
                getRefreshLayout()?.g(false)
                getRefreshLayout()?.a(false)
                getRefreshLayout()?.c(false)
            }
        }
    }

    override fun appendData(datas: List<Any>) {
        super.appendData(datas)
        if (pageInfo.totalPage <= pageInfo.currentPage) {
            getRefreshLayout()?.post {
                getRefreshLayout()?.g(false)
                getRefreshLayout()?.a(false)
                getRefreshLayout()?.c(false)
            }
        }
    }

    override fun parsePageInfo(datas: List<Any>): PageInfo? {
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
                    // An empty page adds the last-watch marker only below existing content and
                    // never twice.
                    if (!isAdapterEmpty() && !loadAdapter.containsModel(lastWatchModel)) {
                        epoxyModels.add(lastWatchModel)
                    }
                } else {
                    epoxyModels.addAll(
                        ContentListBuilder.buildModels(activity as SafeActivity, it.list, loadAdapter,
                                                       ContentListBuilder.defaultConfig(), "boutique", lastBottomPadding = true))
                    // A short page is the end of the stored list; the marker is added once after
                    // it.
                    if (it.list.size < it.pageSize && !loadAdapter.containsModel(lastWatchModel)) {
                        epoxyModels.add(lastWatchModel)
                    }
                }
            }
        }
        return epoxyModels
    }

    private fun initDecoration() {
        getRecyclerView()?.addItemDecoration(SampleDecoration(dp(16), dp(16),
                                                             R.color.cyan_user_f6f9ff).skipLayouts(R.layout.layout_home_tag_head,
                                                                                                   R.layout.item_content_list_comment))
        getRecyclerView()?.itemAnimator = null
    }

    private fun initPropertyHeader() {
        // 功能介绍
        if (ExtraInfo.isShowProperty() != 2) {
            loadAdapter.addTopDecoration()
            // Id 1000L must match the id that isAdapterEmpty subtracts.
            loadAdapter.addEmptyModel(LayoutHomeTagHeadBindingModel_().id(1000L).model(PropertyModel()))
        }
    }

    override fun isAdapterEmpty(): Boolean {
        // Counts only content models: the empty model, the top decoration and the id-1000 intro
        // header are subtracted. With all three present, 3 models count as empty.
        return super.isAdapterEmpty() || (loadAdapter.models.size - (if (loadAdapter.hasEmptyModel()) 1 else 0) - (if (loadAdapter.hasTopDecoration()) 1 else 0) - (if (loadAdapter.containsModelId(
                1000L)) 1 else 0) == 0)
    }

    override fun clearAdapter() {
        // While the intro header is shown, only that header model is removed here;
        // super.clearAdapter runs only once the state is 2.
        if (ExtraInfo.isShowProperty() != 2) {
            loadAdapter.models.firstOrNull { it is LayoutHomeTagHeadBindingModel_ }?.let {
                loadAdapter.removeModelItem(it)
            }
        } else {
            super.clearAdapter()
        }
    }

    @Subscribe
    fun onMsgData(event: UserUpdateEvent) {
        // A user update sets the intro state to 2, so the intro header is no longer added.
        ExtraInfo.setProperty(2)
    }

    @Subscribe
    fun onRefreshData(event: DetailLikedEvent) {
        val data = event.detail.convertToData()
        // 刷新文章头部
        loadAdapter.models.forEach {
            if (it is BoutiqueItem) {
                if (it.model.data.articleId == event.detail.articleId) {
                    // The follow button shows only if the author is not already followed and is
                    // not the current user.
                    val showAttention = !event.detail.isWatchAuthor && UserInfo.getUid() != event.detail.author.userId
                    val headModel =
                        NoCloseListHeadModel(activity as SafeActivity, loadAdapter, data, showAttention, true)
                    it.model = headModel
                    loadAdapter.prependModel(it)
                }
            }
        }
        // 刷新文章评论
        loadAdapter.models.forEach {
            if (it is ContentItem) {
                if (it.model.data.articleId == event.detail.articleId) {
                    it.model = ListCommentModel(activity as SafeActivity, data)
                    loadAdapter.prependModel(it)
                }
            }
        }
    }

    @Subscribe
    fun onRefreshData(event: AttentionEvent) {
        loadAdapter.models.forEach {
            if (it is BoutiqueItem) {
                if (it.model.data.author.userId == event.userId) {
                    it.model.isAttention().set(event.isAttention)
                    it.model.data.isWatchAuthor = event.isAttention
                    loadAdapter.prependModel(it)
                    return
                }
            }
        }
    }

    @Subscribe
    fun onRefreshData(event: ArticleDeletedEvent) {
        // 收集被删除的文章及其后跟随的非文章条目
        val reserves = mutableListOf<EpoxyModel<*>>()
        // Removal happens after the scan, so models is not changed while it is being iterated.
        for (model in loadAdapter.models) {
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
            loadAdapter.removeModelInstance(it)
        }
    }

    override fun getEventReflect(): Boolean {
        return true
    }
    override fun isRefreshEnabled(): Boolean = true
    override fun isLoadMoreEnabled(): Boolean = true

    companion object
}
