/*
 * Shows a user's profile page: a collapsing header with the user's details and a sort bar,
 * followed by that user's articles. onCreate wires the toolbar, views and listeners, then
 * reloadUser fetches the user through UserActivityModel. Once model.curUserData is set,
 * loadArticlesInternal fetches one page of articles into the UniversalAdapter. Pull-to-refresh,
 * load-more and the sort header all share the page counter, model.order and model.curUserData, so
 * any path that restarts from page 1 must reset page before requesting. Scroll distance, kept in
 * toolbarAlpha, fades the toolbar in and shifts the parallax image together.
 */
package com.quanora.centre.activity

import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.LayoutInflater
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener
import com.scwang.smartrefresh.layout.util.DensityUtil
import com.quanora.centre.R
import com.quanora.centre.databinding.ActivityUserBinding
import com.quanora.centre.event.UserInfoChangedEvent
import com.quanora.centre.model.UserActivityModel
import com.quanora.common.activity.BaseActivity
import com.quanora.common.adapter.UniversalAdapter
import com.quanora.common.databinding.LayoutEmptyBinding
import com.quanora.common.extend.dpToPx
import com.quanora.common.load.DataLoader
import com.quanora.common.state.LoadState
import com.quanora.home.activity.HomeSortActivity
import com.quanora.home.databinding.HeaderHomeSortBinding
import com.quanora.user.info.UserInfo
import com.quanora.user.info.UserInfoData
import kotlinx.android.synthetic.main.activity_user.*
import kotlinx.android.synthetic.main.layout_toolbar.*
import org.greenrobot.eventbus.Subscribe

@Route(path = "/centre/user_activity")
class UserActivity: BaseActivity() {

    /**
     * Set by the ARouter injector and then read again from the intent in readLogType; it is 0 when
     * the extra is absent.
     */
    @JvmField
    @Autowired(name = "logType")
    var logType: Int  = 0

    /**
     * Half of the refresh header's pull offset, combined with toolbarAlpha to place the parallax
     * image.
     */
    private var scrollOffset    = 0
    private lateinit var binding    : ActivityUserBinding
    private var userId              = 0L
    private var defaultUserId: Long?= 0L
    /**
     * Holds a scroll distance in pixels, clamped to 0..headerHeight; -1 means no scroll has
     * happened yet, which makes updateToolbar paint the toolbar white.
     */
    private var toolbarAlpha        = -1
    /**
     * Next article page to request; it starts at 1 and is reset to 1 on refresh and on a sort
     * change.
     */
    private var page                = 1
    private var userName            = ""
    var firstLoad                   = true

    private val adapter by lazy {
        UniversalAdapter()
    }

    private val layoutManager by lazy {
        LinearLayoutManager(this)
    }

    private val color by lazy {
        // Primary colour with its alpha byte cleared so updateToolbar can OR in its own alpha,
        // e.g. 0xFF3F51B5 becomes 0x003F51B5.
        ContextCompat.getColor(context, R.color.colorPrimary) and 0x00ffffff
    }

    /**
     * Scroll distance in pixels, 170dp, over which the toolbar goes from transparent to fully
     * opaque.
     */
    private val headerHeight = DensityUtil.dp2px(170F)

    private val model by lazy {
        UserActivityModel(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = bindContentView<ActivityUserBinding>(R.layout.activity_user)

        initToolbar()
        initViews()
        initListeners()
        // readLogType runs last, so the intent's value replaces whatever the injector stored in
        // logType.
        loadInitialData()
        readLogType()

    }

    @Subscribe
    fun onRefishData(event: UserInfoChangedEvent) {
        // Only the page of the signed-in user mirrors the changed info; pages for other users
        // ignore the event.
        if (UserInfo.uid == userId) {
            model.userModel.name.set(UserInfo.nickname)
            model.userModel.sex.set(UserInfo.sex == 1)
            model.userModel.face.set(UserInfo.avatar)
            model.userModel.content.set(UserInfo.profile)
        }
    }

    private fun loadInitialData() {
        resetLoading()
        firstLoad = true
        reloadUser()
    }  

    private fun readLogType(){
        logType = intent.getIntExtra("logType",0)
    }

    private fun initViews() {
        // A missing id extra falls back to defaultUserId, then to 0; an extra that is not a number
        // makes toLong throw NumberFormatException.
        userId = intent.getStringExtra(userIdExtra)?.toLong() ?: defaultUserId ?: 0L
        userName = intent.getStringExtra(userNameExtra) ?: ""
        // When neither an id nor a name is available the error state is shown, but loadInitialData
        // still runs after initViews.
        if (userId <= 0 && TextUtils.isEmpty(userName)) {
            //参数有误
            showState(LoadState.NOT_OBJECT, "用户失去同步", "")
        }
        binding.userHeader?.value = model.userModel
        binding.value = model.userFaceModel

        binding.userHeader?.headerContainer?.also {
            // The sort bar is added as the last child of the header container.
            it.addView(
                DataBindingUtil.inflate<HeaderHomeSortBinding>(
                        LayoutInflater.from(context), R.layout.header_home_sort, it, false)
                    .also { sortBinding ->
                        sortBinding.setSortText(sortTitle(model.order))
                        sortBinding.root.setBackgroundColor(ContextCompat.getColor(context, R.color.cyan_user_f6f9ff))
                        sortBinding.root.setOnClickListener {
                            HomeSortActivity.show(sortBinding.sortIv, model.order, arrayListOf(getString(R.string.string_home_sort_hot),
                                getString(R.string.string_home_sort_time)), { type->
                                val lastOrder = model.order
                                model.order = type
                                // A new sort reloads from page 1 with isClear only if the order
                                // actually changed and a user has already been loaded; otherwise
                                // only the label changes.
                                if (type != lastOrder && model.curUserData != null) {
                                    page = 1
                                    loadArticlesInternal(model.curUserData!!, page, true)
                                }
                                sortBinding.setSortText(sortTitle(type))
                            })
                        }
                    }.root, it.childCount)
        }

        setToolbarNavigationIcon(R.drawable.icon_back_white)
        setRightImageSize(dpToPx(this, 53F).toInt(), dpToPx(this, 53F).toInt())
        // Only the signed-in user's own page gets the edit button, which opens ModifyActivity
        // through onRightImageClick.
        if (UserInfo.uid == userId) {
            setRightImage(R.drawable.icon_edit_personal_white)
        }
        recyclerview.also {
            it.layoutManager = layoutManager
            it.adapter = adapter
            // With nested scrolling off, the list moves with the outer NestedScrollView, whose
            // scroll listener drives the toolbar fade.
            it.isNestedScrollingEnabled = false
        }
    }

    private fun initListeners() {
        refresh_layout.setOnRefreshListener(object : com.scwang.smartrefresh.layout.listener.OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Clears an earlier no-more-data flag so load-more works again, then reloads the
                // user and the first page.
                refresh_layout.setNoMoreData(false)
                page = 1
                reloadUser()
            }
        })

        refresh_layout.setOnLoadMoreListener(object : com.scwang.smartrefresh.layout.listener.OnLoadMoreListener {
            override fun onLoadMore(j: RefreshLayout) {
                // Load-more does nothing until a user has been loaded, and page is advanced before
                // the request.
                if (model.curUserData != null){
                    page ++
                    loadArticlesInternal(model.curUserData!!, page )
                }
            }
        })

        refresh_layout.setOnMultiPurposeListener(object : SimpleMultiPurposeListener() {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Ends the refresh animation after a 3000 ms delay and the load-more animation
                // after 2000 ms.
                refreshLayout.finishRefresh(3000)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                refreshLayout.finishLoadMore(2000)
            }

            override fun onHeaderMoving(refreshHeader: RefreshHeader, isDragging: Boolean, percent: Float, offset: Int, headerHeight: Int, extendHeight: Int) {
                super.onHeaderMoving(refreshHeader, isDragging, percent, offset, headerHeight, extendHeight)
                // The parallax image moves half as far as the pull or the release, minus the
                // toolbar scroll, so pulling and scrolling combine.
                scrollOffset = offset / 2
                // For example, a pull offset of 100 gives scrollOffset 50, and with toolbarAlpha
                // at 30 the image moves down 20 px.
                parallax.translationY = (scrollOffset - toolbarAlpha).toFloat()
            }
        })
        scrollView.setOnScrollChangeListener(object: NestedScrollView.OnScrollChangeListener {
            private var lastScrollY = 0
            override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                // Events are handled only while the previous position was below headerHeight, so
                // the toolbar stays fully faded deeper in the list; on the way back up, the first
                // event below that point is skipped.
                if (lastScrollY < headerHeight) {
                    var nowScrollY  = minOf(headerHeight, scrollY)
                    toolbarAlpha    = if(nowScrollY > headerHeight) headerHeight else nowScrollY
                    updateToolbar()
                    parallax.translationY = (scrollOffset - toolbarAlpha).toFloat()
                    // Icons switch at half the header: with headerHeight at 510 px, toolbarAlpha
                    // below 255 keeps the white icons, and 255 or more switches to the dark ones.
                    if (headerHeight - toolbarAlpha > headerHeight / 2){
                        if (UserInfo.uid == userId) {
                            setRightImage(R.drawable.icon_edit_personal_white)
                        }
                        setToolbarNavigationIcon(R.drawable.icon_back_white)
                    } else {
                        if (UserInfo.uid == userId) {
                            setRightImage(R.drawable.icon_edit_personal)
                        }
                        setToolbarNavigationIcon(R.drawable.nav_back)

                    }

                }
                lastScrollY = scrollY
            }

        })
    }

    private fun updateToolbar() {
        // Alpha is toolbarAlpha*255/headerHeight, e.g. 255 of 510 px gives 127 (0x7F), which is
        // shifted into the top byte over the primary RGB.
        common_toolbar.setBackgroundColor(if (toolbarAlpha == -1)
            ContextCompat.getColor(context, R.color.white)
        else
            color or ((toolbarAlpha * 0xFF / headerHeight) shl 24))
    }

    private fun loadArticlesInternal(data: UserInfoData, page: Int, isClear: Boolean = false) {
        model.getArticleList(data,page,isClear) { list ->
            if (isClear) {
                // With isClear, which only a sort change sets, replaceDataFrom is called from
                // position 1 instead of setData; either way the toolbar is cleared and then
                // repainted by updateToolbar from the current toolbarAlpha.
                common_toolbar.setBackgroundColor(0)
                adapter.replaceDataFrom(1, list)
            } else {
                adapter.setData(list)
                common_toolbar.setBackgroundColor(0)
            }
            hideLoading()
            if (firstLoad) firstLoad = false
            updateToolbar()
        }
    }

    private fun reloadUser() {

        model.getUserData(userId.toString()) {
            // The callback runs after the fetch; a null model.curUserData means no such user was
            // found.
            if (model.curUserData == null) {
                //加载不到用户
                with(DataLoader) {
                    showState(LoadState.NOT_OBJECT, "该用户不存在")
                }
                updateToolbar()
            } else {
                //加载到用户， 需要初始化userId
                userId = model.curUserData?.appUser?.userId!!
                userName = model.curUserData?.appUser?.nickname!!

                //加载文章
                loadArticlesInternal(model.curUserData!!, page)

            }
        }

    }

    override fun onRightImageClick() {
        ModifyActivity.navigate(this)
    }

    // Title shown in the sort header: order 0 is "hot", anything else is "time"
    private fun sortTitle(order: Int): String {
        return if (order == 0)
            getString(R.string.string_home_sort_hot) + getString(R.string.string_home_sort)
        else
            getString(R.string.string_home_sort_time) + getString(R.string.string_home_sort)
    }

    companion object {
        /**
         * Intent extra keys: the user id is passed as a numeric string, together with the user
         * name.
         */
        private var userIdExtra = "user_id"
        private var userNameExtra = "user_name"
    }

    override fun onEmptyViewAction(layoutEmptyBinding: LayoutEmptyBinding, type: LoadState) {
        // Only the action on a network-error state retries the load; the actions on other states
        // do nothing.
        if (type == LoadState.NET_ERROR) {
            resetLoading()
            reloadUser()
        }
    }

    override fun useEventBus(): Boolean {
        // Tells BaseActivity that this activity uses the event bus, which onRefishData relies on
        // to receive UserInfoChangedEvent.
        return true
    }
}
