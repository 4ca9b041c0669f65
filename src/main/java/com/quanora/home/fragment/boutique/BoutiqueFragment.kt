/*
 * Shows a paged boutique feed. It loads cached history first and then decides whether to fetch
 * from the network automatically. Pull-to-refresh goes through refreshAll, which fetches from the
 * network when online and otherwise re-reads the cache. Load-more pages through local history
 * using pageInfo.currentPage times pageSize. lastRefreshTime controls the "new items" count, which
 * is shown after ten minutes without a refresh. EventBus subscribers update the property item,
 * reload the feed, or sync the follow state of visible items.
 */
package com.quanora.home.fragment.boutique

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.quanora.common.databinding.LayoutEmptyBinding
import com.quanora.common.fragment.BaseFragment
import com.quanora.common.load.DataLoader
import com.quanora.common.state.LoadState
import com.quanora.common.util.Logger
import com.quanora.common.util.NetworkUtils2
import com.quanora.home.R
import com.quanora.home.application.HomeExtraInfo
import com.quanora.home.event.AttentionEvent
import com.quanora.home.event.DetailLikedEvent
import com.quanora.home.databinding.FragmentBoutiqueBinding
import com.quanora.home.fragment.boutique.manager.BoutiqueManager
import com.quanora.home.model.BoutiqueModel
import com.quanora.home.model.include.MessageModel
import com.quanora.home.utils.HomeItemUtils
import com.quanora.home.widget.HomeHeaderLayout
import com.quanora.user.event.UserUpdateEvent
import com.quanora.user.info.ExtraInfo
import com.quanora.user.service.PageInfo
import java.util.Calendar
import org.greenrobot.eventbus.Subscribe

class BoutiqueFragment : BaseFragment() {

    /**
     * Set when the fragment is created, then reset by showRefreshCount and by loadNetworkData,
     * unless that call passes false.
     */
    private var lastRefreshTime = System.currentTimeMillis()

    lateinit var binding: FragmentBoutiqueBinding
    private val pageInfo = PageInfo()

    /**
     * Created on first access by BoutiqueAdapterFactory.
     */
    private val adapter: BoutiqueAdapter by lazy(BoutiqueAdapterFactory)

    /**
     * Returns true when the "canAttention" key is missing; the !! throws if the fragment has no
     * arguments at all.
     */
    private fun getAttentionArgument(): Boolean = arguments?.getBoolean("canAttention", true)!!

    /**
     * Built on first use, so the arguments must already be attached by then.
     */
    private val model: BoutiqueModel by lazy { BoutiqueModel(this, getAttentionArgument()) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = inflateBinding(R.layout.fragment_boutique)
        return wrapRootView(binding.root)
    }

    override fun isLazyLoadEnabled(): Boolean {
        return false
    }

    override fun isEventBusEnabled(): Boolean {
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts every new view at page 0 with 20 items per page, so the first load-more offset is
        // 0 * 20 = 0.
        pageInfo.currentPage = 0
        pageInfo.pageSize = 20
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //初始化
        BoutiqueManager.clear()
    }

    override fun initViews() {
        val layoutManager = LinearLayoutManager(context)
        binding.recycler.layoutManager = layoutManager
        binding.recycler.adapter = adapter
        // Pull-to-refresh stays off until the first cached load in loadPage turns it on.
        binding.refresh.setEnableRefresh(false)
        binding.refresh.setEnableAutoLoadMore(false)

        binding.recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val diff = System.currentTimeMillis() - lastRefreshTime
                // 600000 ms is ten minutes. showRefreshCount resets lastRefreshTime, so while
                // scrolling this fires at most once per ten minutes.
                if (diff > 600000) {
                    showRefreshCount()
                }
            }
        })
    }

    override fun lazyLoad() {
        loadPage(0, pageInfo.pageSize)
    }

    override fun onTagged(tag: String, data: Any?) {
        // Reacts only to the "refresh_home" tag, and only while this page is visible.
        if (visibleToUser && tag == "refresh_home") {
            scrollToTopAndRefresh()
        }
    }

    override fun loadData() {
        binding.refresh.setOnRefreshListener(object : com.scwang.smartrefresh.layout.listener.OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                refreshAll()
            }
        })
        binding.refresh.setOnLoadMoreListener(object : com.scwang.smartrefresh.layout.listener.OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Offset is the number of items already paged in. For example, currentPage 2 with
                // pageSize 20 reads from offset 40.
                loadPage(pageInfo.currentPage * pageInfo.pageSize, pageInfo.pageSize)
            }
        })

        adapter.setItemClickListener({ position, _, _ ->
            val model = adapter.getItemModel<Any>(position)
            // Tapping the last-watched marker item jumps back to the top and refreshes.
            if (null != model && model.layoutRes == R.layout.item_home_lastwatch) {
                scrollToTopAndRefresh()
            }
        })

    }


    fun refreshAll() {
        // Moves isShowProperty from 0 to 1 and from 1 to 2; any other value stays as it is. At 2,
        // the property item is no longer inserted at the top.
        when (ExtraInfo.isShowProperty) {
            0 -> ExtraInfo.setProperty(1)
            1 -> ExtraInfo.setProperty(2)
        }
        pageInfo.currentPage = 0
        // When offline, re-reads the first cached page, since currentPage is now 0; otherwise
        // fetches fresh data.
        if (!NetworkUtils2.isNetworkAvailable(context)) {
            loadPage(pageInfo.currentPage * pageInfo.pageSize, pageInfo.pageSize)
        } else {
            loadNetworkData()
        }
    }

    fun setLoadingVisible(z: Boolean) {
        // Disables pull-to-refresh while loading is shown.
        binding.refresh.isEnabled = !z
    }

    override fun onEmptyViewAction(layoutEmptyBinding: LayoutEmptyBinding, type: LoadState) {
        hideLoading()
        refreshAll()
    }

    fun loadPage(offset: Int, count: Int) {
        // A positive offset means load-more, which appends history; offset 0 is the initial load
        // and replaces the list.
        if (offset > 0) {
            model.getLatestDataHistory(offset, count) {
                if (null != it && !it.isEmpty()) {
                    Logger.log("demo", "加载到了新本地数据--->$offset---》$count--->${it.size}")
                    DataLoader.load(this@BoutiqueFragment, adapter, it, offset <= 0, LoadState.NOT_OBJECT, refresh = binding.refresh)
                    // The page advances only when items arrived, so an empty result does not move
                    // the offset.
                    pageInfo.currentPage += 1
                    binding.refresh.finishLoadMore()
                    binding.refresh.finishRefresh()
                    binding.refresh.setEnableLoadMore(true)
                    binding.refresh.setEnableAutoLoadMore(true)
                } else {
                    DataLoader.load(this@BoutiqueFragment, adapter, it, offset <= 0, LoadState.NOT_OBJECT, refresh = binding.refresh)
                    // With no more history, appends a "boutique" end item and turns load-more off.
                    adapter.addItemModel(HomeItemUtils.createItem("boutique"))
                    binding.refresh.finishLoadMore()
                    binding.refresh.finishRefresh()
                    binding.refresh.setEnableLoadMore(false)
                    binding.refresh.setEnableAutoLoadMore(false)
                }
            }
        } else {
            model.getLatestDataHistory(offset, count) {
                if (null != it && !it.isEmpty()) {
                    Logger.log("demo", "加载到了本地数据--->$offset---》$count--->${it.size}")
                    // Puts the property item at index 0 unless isShowProperty has reached 2.
                    if (ExtraInfo.isShowProperty != 2) {
                        (it as MutableList<Any?>).add(0, model.addProperty())
                    }
                    DataLoader.load(this@BoutiqueFragment, adapter, it, true, LoadState.NOT_OBJECT, refresh = binding.refresh)
                    pageInfo.currentPage += 1
                }
                val calendar = Calendar.getInstance()
                var hours = calendar.get(Calendar.HOUR_OF_DAY)
                var year = calendar.get(Calendar.YEAR)
                var day = calendar.get(Calendar.DAY_OF_YEAR)
                // year and day of year as one number that grows from day to day
                var date = year * 1000 + day
                val lastDay = HomeExtraInfo.getLastRefreshBoutiqueDay()


                // Empty cache and no network: show the empty state, but enable refresh so the user
                // can retry.
                if ((null == it || it.isEmpty()) && !NetworkUtils2.isNetworkAvailable(context)) {
                    DataLoader.load(this@BoutiqueFragment, adapter, it, true, LoadState.NOT_OBJECT, refresh = binding.refresh)
                    binding.refresh.setEnableRefresh(true)
                    binding.refresh.finishLoadMore()
                    binding.refresh.finishRefresh()
                } else if ((hours > 5 && date > lastDay) || (null == it || it.isEmpty())) {
                    //自动下拉刷新
                    HomeExtraInfo.saveLastRefreshBoutiqueDay(date)
                    binding.refresh.setEnableRefresh(true)
                    // autoRefresh fires the refresh listener, which runs refreshAll.
                    binding.refresh.autoRefresh()
                } else {
                    binding.refresh.setEnableRefresh(true)
                    // Otherwise keeps the cached list and only reports how many newer items exist.
                    showRefreshCount()
                }
            }
        }
    }

    /**
     * DetailLikedEvent passes false, so reloading after a like does not delay the ten-minute count
     * prompt.
     */
    fun loadNetworkData(resetRefreshTime: Boolean = true) {
        if (resetRefreshTime) {
            lastRefreshTime = System.currentTimeMillis()
        }
        // Passes false here, while showRefreshCount passes true; the result replaces the whole
        // list.
        model.getLatestData(false) {
            if (null != it && !it.isEmpty()) {
                Logger.log("demo", "加载到了新网络数据--->${it.size}")
                // After a network load, currentPage becomes 1, so the next load-more reads cached
                // history from offset 20.
                pageInfo.currentPage += 1
                if (ExtraInfo.isShowProperty != 2) {
                    (it as MutableList<Any?>).add(0, model.addProperty())
                }
                DataLoader.load(this@BoutiqueFragment, adapter, it, true, LoadState.NOT_OBJECT, refresh = binding.refresh)
                binding.refresh.setEnableLoadMore(true)
                binding.refresh.setEnableAutoLoadMore(true)
                binding.refresh.finishLoadMore()
                binding.refresh.finishRefresh()
            } else {
                Logger.log("demo", "没有更多的网络数据--->")
                // An empty or null result still goes through DataLoader with replace set to true,
                // and load-more is turned off.
                DataLoader.load(this@BoutiqueFragment, adapter, it, true, LoadState.NOT_OBJECT, refresh = binding.refresh)
                binding.refresh.setEnableLoadMore(false)
                binding.refresh.setEnableAutoLoadMore(false)
                binding.refresh.finishLoadMore()
                binding.refresh.finishRefresh()
            }
        }
    }


    fun showRefreshCount() {
        lastRefreshTime = System.currentTimeMillis()
        model.getLatestData(true) {
            // Shows the badge only when the count is positive; null or empty results show nothing.
            if (null != it && it.size > 0) {
                binding.refreshCount.showCount(it.size)
            }
        }
    }


    fun scrollToTopAndRefresh() {
        (binding.refresh.getTag(R.id.home_header) as? HomeHeaderLayout)?.reset()
        binding.recycler.scrollToPosition(0)
        binding.refresh.autoRefresh()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * Sets the property flag to 2 and redraws only position 0, where the property item is
     * inserted.
     */
    @Subscribe
    fun onMsgData(event: UserUpdateEvent) {
        ExtraInfo.setProperty(2)
        adapter.notifyItemRangeChanged(0, 1)
    }

    /**
     * Reloads from the network starting at page 0 after a like on a detail screen.
     */
    @Subscribe
    fun onRefreshData(event: DetailLikedEvent) {
        pageInfo.currentPage = 0
        loadNetworkData(false)
    }

    /**
     * Updates every feed item written by the affected user, setting both the observable flag and
     * the stored data flag, then redraws the whole list.
     */
    @Subscribe
    fun onRefreshData(event: AttentionEvent) {
        adapter.itemModels
                .filter { it.data is MessageModel }
                .forEach {
                    val messageModel = it.data as MessageModel
                    if (messageModel.data?.author?.userId == event.userId) {
                        messageModel.isAttention.set(event.isAttention)
                        messageModel.data?.isWatchAuthor = event.isAttention
                    }
                }
        adapter.notifyDataSetChanged()
    }
}
