/*
 * Shows one article's detail page: a RecyclerView holding the article and its comments inside a
 * pull-to-refresh layout, with a bottom bar for like, forward and comment counts. The companion
 * navigator packs routing extras, and initViews reads them back before initCommentTab fires the
 * first refresh. A refresh calls loadDetail, which fills the author bar and counts and then either
 * shows the model's list directly or chains into loadComments. The fields page, commentSort,
 * reloading and ascIndex are shared between refresh, load-more, tab switching and loadComments.
 * The more button opens the share and admin dialogs, whose topic picks and top-title edits return
 * through onActivityResult.
 */
package com.quanora.home.activity

import android.app.Activity
import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quanora.common.activity.BaseActivity
import com.quanora.common.adapter.UniversalAdapter
import com.quanora.common.databinding.LayoutEmptyBinding
import com.quanora.common.listener.ConfirmListener
import com.quanora.common.extend.ItemBindingBuilder
import com.quanora.common.state.LoadState
import com.quanora.common.util.ImageUrlHelper
import com.quanora.home.R
import com.quanora.home.databinding.ActivityHomeDetailBinding
import com.quanora.home.databinding.ItemHomeDetailUserBarBinding
import com.quanora.home.fragment.boutique.manager.BoutiqueManager
import com.quanora.home.event.DetailLikedEvent
import com.quanora.home.entity.TopicInfo
import com.quanora.home.model.DetailModel
import com.quanora.home.model.item.DetailForwardModel
import com.quanora.user.face.UserFaceModel
import com.quanora.user.dialog.ConfirmDialog
import com.quanora.user.dialog.ShareService
import com.quanora.user.dialog.model.PostReportModel
import com.quanora.user.dialog.model.ShareCommandModel
import com.quanora.user.dialog.model.ShareManagerModel
import com.quanora.user.info.UserInfo
import com.quanora.user.jshare.ShareManager
import com.quanora.user.jshare.model.ShareInfo
import com.quanora.user.network.JsonCallback2
import com.quanora.user.richtext.activity.ShortEditActivity
import com.quanora.user.richtext.parser.CountFormatter
import com.quanora.user.richtext.parser.RichTextHelper

import com.pawegio.kandroid.runDelayedOnUiThread
import org.greenrobot.eventbus.EventBus

import kotlinx.android.synthetic.main.activity_home_detail.*

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Call

@Route(path = "/home/contentDetail")
class HomeDetailActivity : BaseActivity() {
    /**
     * Set once in onCreate by bindContentView; later code only reads its bottomBar views.
     */
    private lateinit var binding: ActivityHomeDetailBinding
    /**
     * Set on refresh or retry while a target comment (ascIndex) is pending, so the next load-more
     * restarts at page 1 instead of advancing.
     */
    private var reloading = false
    /**
     * One-based comment page: reset to 1 on refresh, retry and sort change, incremented on
     * load-more, and recomputed from ascIndex inside loadComments.
     */
    private var page = 1
    /**
     * Comment order sent to getCommentList: 1 ascending, 2 newest, 3 hottest; it starts at newest.
     */
    private var commentSort = 2

    /**
     * Created on first use; holds curDetailEntity, curItemModel and the list the callbacks read.
     */
    private val model by lazy { DetailModel(this) }

    @Autowired(name = "articleId")
    @JvmField
    var articleId: String? = ""
    @Autowired(name = "topicId")
    @JvmField
    var topicId: String? = ""
    @Autowired(name = "topicAdminUid")
    @JvmField
    var topicAdminUid: String? = ""
    @Autowired(name = "logType")
    @JvmField
    var logType: Int? = 0

    @Autowired(name = "isComment")
    @JvmField
    var isComment: Boolean? = false

    /**
     * -1 means no target comment; otherwise a zero-based comment index that loadComments splits
     * into a page of 20 and an offset.
     */
    @Autowired(name = "ascIndex")
    @JvmField
    var ascIndex: Int? = -1

    @Autowired(name = "keyword")
    @JvmField
    var keyword: String? = ""

    /**
     * Inflated with no parent, and bound to userFaceModel in initViews.
     */
    private val userModelBinding by lazy {
        DataBindingUtil.inflate<ItemHomeDetailUserBarBinding>(
                LayoutInflater.from(this), R.layout.item_home_detail_user_bar, null, false)
    }
    private val nick by lazy { userModelBinding.root.findViewById<TextView>(R.id.nick) }
    private val userFaceModel by lazy { UserFaceModel() }

    /**
     * Each entry point does nothing for an empty articleId, and puts optional extras only when
     * they are non-null, so the receiving side falls back to its defaults.
     */
    companion object navigator {
        fun open(articleId: String, ascIndex: Int? = null, logType: Int? = null, isComment: Boolean? = null) {
            if (!TextUtils.isEmpty(articleId)) {
                val build = ARouter.getInstance().build("/home/contentDetail")
                build.withTransition(R.anim.activity_in, R.anim.activity_out)
                build.withString("articleId", articleId)
                ascIndex?.let { build.withInt("ascIndex", it) }
                logType?.let { build.withInt("logType", it) }
                isComment?.let { build.withBoolean("isComment", it) }
                build.navigation()
            }
        }

        /**
         * Same as open, plus the search keyword extra that readLogExtras reads.
         */
        fun openWithKeyword(articleId: String, ascIndex: Int? = null, logType: Int? = null, isComment: Boolean? = null, keyword: String? = null) {
            if (!TextUtils.isEmpty(articleId)) {
                val build = ARouter.getInstance().build("/home/contentDetail")
                build.withTransition(R.anim.activity_in, R.anim.activity_out)
                build.withString("articleId", articleId)
                ascIndex?.let { build.withInt("ascIndex", it) }
                logType?.let { build.withInt("logType", it) }
                isComment?.let { build.withBoolean("isComment", it) }
                keyword?.let { build.withString("keyword", it) }
                build.navigation()
            }
        }

        /**
         * 帖子的详情页（item 在主题下）
         */
        fun openTopic(articleId: String, topicId: String, topicAdminUid: String, ascIndex: Int? = null, logType: Int? = null,
                      isComment: Boolean? = null) {
            // Also always sends topicId and topicAdminUid, which onRightImageClick compares to the
            // current user to offer the admin menu.
            if (!TextUtils.isEmpty(articleId)) {
                val build = ARouter.getInstance().build("/home/contentDetail")
                build.withTransition(R.anim.activity_in, R.anim.activity_out)
                build.withString("articleId", articleId)
                build.withString("topicId", topicId)
                build.withString("topicAdminUid", topicAdminUid)
                ascIndex?.let { build.withInt("ascIndex", it) }
                logType?.let { build.withInt("logType", it) }
                isComment?.let { build.withBoolean("isComment", it) }
                build.navigation()
            }
        }
    }


    /**
     * Order matters: initViews reads articleId and ascIndex and attaches the adapter before
     * initCommentTab's autoRefresh, whose listener is registered in bindListeners.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = bindContentView(R.layout.activity_home_detail)
        initToolbar()
        initViews()
        bindListeners()
        initCommentTab()
        readLogExtras()
    }

    private fun initCommentTab() {
        // With a target comment, the order switches to ascending (1) so the index maps to a page;
        // otherwise it stays at newest (2).
        if (-1 == ascIndex) {
        } else {
            commentSort = 1
        }
        setTabColors(commentSort)
        // Triggers the onRefresh listener, which calls loadDetail.
        refresh_layout.autoRefresh()
    }

    /**
     * [logType] 从哪进入详情页
     * [keyword] 搜索的关键字
     */
    private fun readLogExtras() {
        // Re-read with 0 as default; keyword stays null when the extra is absent.
        logType = intent.getIntExtra("logType", 0)
        keyword = intent.getStringExtra("keyword")
    }

    private fun initViews() {
        setTitleText("")
        // An empty id shows the deleted-content state, but setup continues.
        articleId = intent.getStringExtra("articleId") ?: ""
        if (TextUtils.isEmpty(articleId)) {
            showState(LoadState.NOT_OBJECT, "内容被神秘力量删除了~", "")
        }
        topicId = intent.getStringExtra("topicId") ?: ""
        topicAdminUid = intent.getStringExtra("topicAdminUid") ?: ""
        isComment = intent.getBooleanExtra("isComment", false)
        // -1 when no comment position was passed.
        ascIndex = intent.getIntExtra("ascIndex", -1)
        setRightImage(R.drawable.icon_more)
        userModelBinding.setModel(userFaceModel)
        resetLoading()
        recyclerview.layoutManager = LinearLayoutManager(this)
        recyclerview.adapter = adapter

        // Toolbar side containers stay hidden until the header scrolls out (see the scroll
        // listener).
        setLeftContainerVisible(false)
        setRightContainerVisible(false)
    }

    /**
     * The parameter means disable: true turns pull-to-refresh off.
     */
    fun setRefreshEnabled(disabled: Boolean) {
        refresh_layout.isEnabled = !disabled
    }

    /**
     * Only the network-error action retries; it repeats the onRefresh resets and also restores the
     * loading view.
     */
    override fun onEmptyViewAction(layoutEmptyBinding: LayoutEmptyBinding, type: LoadState) {
        if (type == LoadState.NET_ERROR) {
            resetLoading()
            refresh_layout.setNoMoreData(false)
            page = 1
            if (ascIndex != -1) {
                reloading = true
            }
            if (commentSort == 1) {
                commentSort = 2
            }
            loadDetail()
        }

    }

    private fun bindListeners() {
        // Position 0 is taken as the article header. Once its first child's bottom edge passes the
        // top, the toolbar shows the title. Example: container.y -300, child.y 0, height 250 gives
        // -50, so the toolbar appears.
        recyclerview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val headView: View? = recyclerview.layoutManager?.findViewByPosition(0)
                if (headView is LinearLayout) {
                    val container = headView
                    val view = container.getChildAt(0)
                    if (dy > 0) {
                        //滑动底部
                        if (container.y + view.y + view.height <= 0) { //父布局划出一大半
                            setRightContainerVisible(true)
                            setLeftContainerVisible(true)
                            var title = model.curDetailEntity?.title ?: ""
                            setTitleText(title)
                            onPlaceholder()
                        }
                    } else {
                        //滑动顶部
                        if (container.y + view.y + view.height >= 0) {
                            setRightContainerVisible(false)
                            setLeftContainerVisible(false)
                            setTitleText("")
                        }
                    }
                }

                // Position 1 is taken as the comment tab row. When its first child's top reaches
                // 0, the pinned commend_head copy appears; INVISIBLE keeps its space when
                // scrolling back.
                val headView2: View? = recyclerview.layoutManager?.findViewByPosition(1)
                if (headView2 is LinearLayout) {
                    val container = headView2
                    val headView = container.getChildAt(0)
                    if (dy > 0) {
                        //滑动底部
                        if (container.y + headView.y <= 0) {
                            commend_head.visibility = View.VISIBLE
                        }
                    } else {
                        //滑动顶部
                        if (container.y + headView.y >= 0) {
                            commend_head.visibility = View.INVISIBLE
                        }
                    }
                }
            }

        })
        refresh_layout.setOnRefreshListener(object : com.scwang.smartrefresh.layout.listener.OnRefreshListener {
            override fun onRefresh(refreshLayout: com.scwang.smartrefresh.layout.api.RefreshLayout) {
                // Clears a previous end-of-list so load-more works again after refresh.
                refresh_layout.setNoMoreData(false)
                page = 1
                if (ascIndex != -1) {
                    reloading = true
                }
                // Ascending order is only for jumping to a comment; loadComments sets it to 1
                // again while ascIndex is still not -1.
                if (commentSort == 1) {
                    commentSort = 2
                }
                loadDetail()
            }
        })
        refresh_layout.setOnLoadMoreListener(object : com.scwang.smartrefresh.layout.listener.OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: com.scwang.smartrefresh.layout.api.RefreshLayout) {
                // Both branches pass isLoadMore true, so results replace adapter items from index
                // 2 on, after the header and tab rows.
                if (reloading) {
                    page = 1
                    reloading = false
                    loadComments(true)
                } else {
                    page += 1
                    loadComments(false)
                }
            }
        })

        // Tab taps reported by the model take the same path as onHotClick and onNewClick.
        model.setTabLissten { type ->
            setTabColors(type)
            switchSortAndReload(type)

        }
    }

    private fun loadDetail() {
        // A null articleId or topicId throws here; an empty string is passed on as is.
        model.getDetailData(articleId!!, topicId!!) { list, data ->
            userFaceModel.setUserInfo(data.author.avatar, data.author.userGroupType, data.author.userId.toString())
            nick.text = data.author.nickname
            if (data.isLiked) {
                binding.bottomBar?.praiseIcon?.setImageResource(R.drawable.icon_home_praise_click)
            } else {
                binding.bottomBar?.praiseIcon?.setImageResource(R.drawable.icon_home_praise)
            }
            binding.bottomBar?.praiseCount?.text = CountFormatter.formatCount(data.likeCount)
            binding.bottomBar?.forwardCount?.text = CountFormatter.formatCount(data.forwardedCount)
            binding.bottomBar?.commentCount?.text = CountFormatter.formatCount(data.commentCount)

            val current = model.curDetailEntity
            // showType 3 shows the model's list as is and loads no comments; any other type, or no
            // entity, chains loadComments(false), which replaces all adapter data.
            if (current != null && current.showType == 3) {
                adapter.setData(list)
            } else {
                loadComments(false)
            }
        }
    }

    /**
     * Pages are 20 comments. Example: ascIndex 45 gives page 3, offset 5 and ascending order;
     * after loading it scrolls to 5 + 2 = 7 and resets ascIndex, so later loads use normal paging.
     */
    fun loadComments(isLoadMore: Boolean) {
        var position = 0
        if (-1 == ascIndex) {
        } else {
            page = (ascIndex!! / 20) + 1
            position = ascIndex!! % 20
            commentSort = 1
        }
        model.getCommentList(articleId!!, page, isLoadMore, commentSort) {
            if (isLoadMore) {
                adapter.replaceDataFrom(2, it)
            } else {
                adapter.setData(it)
            }
            // Hiding the loader and scrolling run 200 ms later on the UI thread, after the adapter
            // has its data.
            runDelayedOnUiThread(200) {
                hideLoading()
                if (-1 == ascIndex) {
                    // Opened for commenting with no target: jump to the tab row, if there is more
                    // than the header.
                    if (isComment!! && adapter.itemModels.size > 1) {
                        recyclerview.scrollToPosition(1)
                    }
                } else {
                    ascIndex = -1
                    // The +2 skips the header and tab rows ahead of the comments.
                    recyclerview.scrollToPosition(position + 2)
                }

            };
        }
    }

    /**
     * Sends the toggled follow state, then flips the local flag and the item's observable so the
     * button updates without a reload; it throws if no detail is loaded.
     */
    fun onClickFollow(v: View) {
        model.setAttentionUser(model.curDetailEntity!!, !(model.curDetailEntity?.isWatchAuthor ?: false))
        model.curDetailEntity!!.isWatchAuthor = !model.curDetailEntity!!.isWatchAuthor
        model.curItemModel?.attention?.set(model.curDetailEntity!!.isWatchAuthor)

    }

    /**
     * Hot is sort 3; the tab model's isHot is set to match.
     */
    fun onHotClick(v: View) {
        setTabColors(3)
        switchSortAndReload(3)
        model.commentTabModel?.isHot?.set(3)

    }

    /**
     * New is sort 2.
     */
    fun onNewClick(v: View) {
        setTabColors(2)
        switchSortAndReload(2)
        model.commentTabModel?.isHot?.set(2)
    }

    override fun onRightImageClick() {
        super.onRightImageClick()
        // The share sheet: share targets, report, and for the topic's admin and the author their
        // management and delete items.
        val detail = model.curDetailEntity
        // The third ShareCommandModel argument is true for the topic admin and the fourth for the
        // author; the callbacks are share (none), open the manager, and delete the captured
        // detail.
        ConfirmDialog(context, "", articleId, buildShareInfo(), ShareCommandModel(context, articleId!!, topicAdminUid == UserInfo.uid.toString(),
                detail != null && detail.author.userId == UserInfo.uid, {}, { showManager() }, { detail?.let { model.getDeleteArticle(it) } }), object : ConfirmListener {
            override fun onCancel() {
            }

            override fun onSure() {
            }

        }).show()
    }

    /** The topic admin's menu: top, top title, essence, and moving the post out of the topic or into one. */
    private fun showManager() {
        // No dialog until the detail has loaded.
        val detail = model.curDetailEntity ?: return
        // The dialog starts from the post's current top, essence and in-this-topic states; its
        // callback mirrors each change into the local entity.
        ConfirmDialog(context, "", articleId, null, ShareManagerModel(this, true, detail.isTop, detail.isEssential, detail.topicIds.contains(topicId),
                articleId!!, topicId!!) { type, state ->
            when (type) {
                ShareManagerModel.TYPE_TOP -> detail.isTop = state
                ShareManagerModel.TYPE_ESSENCE -> detail.isEssential = state
                ShareManagerModel.TYPE_TOPIC -> {
                    // Adds or removes this topic's id in the post's topic list.
                    detail.topicIds = if (state) detail.topicIds + topicId!! else detail.topicIds - topicId!!
                    // out of the topic, the post is no longer topped in it, as the server keeps it
                    if (!state) detail.isTop = false
                }
            }
        }, object : ConfirmListener {
            override fun onSure() {
            }
        }).show()
    }

    /**
     * One adapter, attached in initViews and filled by loadDetail and loadComments.
     */
    val adapter by lazy {
        UniversalAdapter()
    }

    /**
     * Returns null before the detail loads. The image is the cover, else the first image, else
     * empty. showType 3 shares title and summary; other types share the content with the author's
     * nickname as description.
     */
    fun buildShareInfo(): ShareInfo? {
        model.curDetailEntity ?: return null
        var url = ""
        if (!TextUtils.isEmpty(model.curDetailEntity?.cover)) {
            url = model.curDetailEntity?.cover!!
        } else {
            url = model.curDetailEntity?.getFirstImage()?.imageUrl ?: ""
        }
        // Used only when the entity has no share URL.
        var shareUrl = model.curDetailEntity?.shareUrl ?: "http://www.sharehost.example"
        var title = "";
        var desc = "";
        if (model.curDetailEntity!!.showType == 3) {
            title = model.curDetailEntity?.title ?: ""
            desc = model.curDetailEntity?.summary ?: ""
        } else {
            title = model.curDetailEntity?.content ?: ""
            desc = "来自「${model.curDetailEntity?.author?.nickname}」"
            return ShareInfo.create(title, desc, shareUrl, ImageUrlHelper.originalUrl(url))
        }
        return ShareInfo.create(title, desc, shareUrl, ImageUrlHelper.originalUrl(url))
    }

    /**
     * Like toggles the current state. Example: not liked, count 9, so the request sends true, the
     * icon switches and the count shows 10; other screens get the change through BoutiqueManager
     * and a DetailLikedEvent.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.praise_ll -> {
                if (model.curDetailEntity != null) {
                    model.setPraise(model.curDetailEntity!!, !(model.curDetailEntity?.isLiked ?: false), model.curRecommendEntity)
                    // Tests the state from before the toggle, so false here means the post is
                    // being liked.
                    if (!model.curDetailEntity!!.isLiked) {
                        binding.bottomBar?.praiseIcon?.setImageResource(R.drawable.icon_home_praise_click)
                        model.curDetailEntity!!.isLiked = true
                        model.curDetailEntity!!.likeCount += 1
                        BoutiqueManager.updateDetail(model.curDetailEntity!!) //好物圈
                        EventBus.getDefault().post(DetailLikedEvent(model.curDetailEntity!!))
                    } else {
                        binding.bottomBar?.praiseIcon?.setImageResource(R.drawable.icon_home_praise)
                        model.curDetailEntity!!.isLiked = false
                        model.curDetailEntity!!.likeCount -= 1
                        BoutiqueManager.updateDetail(model.curDetailEntity!!)//好物圈
                        EventBus.getDefault().post(DetailLikedEvent(model.curDetailEntity!!))

                    }
                    // Re-shows the count after the ±1 change.
                    binding.bottomBar?.praiseCount?.text = CountFormatter.formatCount(model.curDetailEntity?.likeCount ?: 0)
                } else {
                    Toast.makeText(this, "点赞出错了", Toast.LENGTH_SHORT).show()
                }
            }
            R.id.forward_ll -> {
                // Forwarding a forwarded item prefills a "//nickname:" user span followed by its
                // content; otherwise the editor starts empty.
                val content = if (model.curItemModel is DetailForwardModel) {
                    var forwardOrigin = model.curDetailEntity?.author?.nickname ?: ""
                    var e = RichTextHelper.buildUserSpan(forwardOrigin, separator = " ", prefix = "//", suffix = ":")
                    val builder = SpannableStringBuilder(e)
                    builder.insert(builder.length, CountFormatter.formatContent(model.curDetailEntity?.content ?: ""))
                    RichTextHelper.toEditable(builder)
                } else {
                    RichTextHelper.toEditable("")
                }
                // The first callback hides the editor's computer bar; the second sends the forward
                // text for the current entity.
                ShortEditActivity.open("转发", content, -1, false, false, false, false, false, null, { _, editModel, _ ->
                    editModel!!.showComputerBar.set(false)
                }, { _, text, editModel, _ ->
                    model.sentForward(editModel, text, model.curDetailEntity!!)
                })
            }
            R.id.comment_tv -> {
                model.sendComment(model.curDetailEntity!!)
            }
            // Like comment_tv, but also scrolls to the tab row when there are at least two items.
            R.id.comment_ll -> {
                model.sendComment(model.curDetailEntity!!)
                if (model.adapterList.size >= 2) {
                    recyclerview.smoothScrollToPosition(1)
                }
            }
        }
    }

    /**
     * 1 (ascending) leaves both tabs black; 2 highlights new; 3 highlights hot.
     */
    private fun setTabColors(type: Int) {
        when (type) {
            1 -> {
                detail_comment_hot.setTextColor(ContextCompat.getColor(this, R.color.black_common_111111))
                detail_comment_new.setTextColor(ContextCompat.getColor(this, R.color.black_common_111111))
            }

            2 -> {
                detail_comment_hot.setTextColor(ContextCompat.getColor(this, R.color.black_common_111111))
                detail_comment_new.setTextColor(ContextCompat.getColor(this, R.color.blue_common_027AFF))

            }

            3 -> {
                detail_comment_new.setTextColor(ContextCompat.getColor(this, R.color.black_common_111111))
                detail_comment_hot.setTextColor(ContextCompat.getColor(this, R.color.blue_common_027AFF))
            }
        }
    }

    private fun onPlaceholder() {
    }

    fun onClickInfo(v: View) {
    }

    /**
     * @param sort 1: by ASC 2: by 最新 3：by 最热
     */
    private fun switchSortAndReload(sort: Int) {
        if (sort != commentSort) {
            commentSort = sort
            page = 1
            refresh_layout.setNoMoreData(false)
            loadComments(true)
        }
    }

    /**
     * Updates both the tab label and the bottom-bar count.
     */
    fun setCommentCount(count: Int) {
        detail_comment_num.text = "评论($count)"
        binding.bottomBar?.commentCount?.text = CountFormatter.formatCount(count)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the share callback so ShareManager no longer holds this screen.
        ShareManager.setCallback(null);
    }

    /**
     * Handles the admin menu's sub-screens: a chosen topic (optType 1) and an edited top title.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == ShareManagerModel.REQUEST_CODE_SELECT_TOPIC && resultCode == Activity.RESULT_OK) {
            val topic = (data?.getSerializableExtra("topic")) as TopicInfo?
            if (topic != null) {
                showLoadingDialog()
                ShareService.create().operateTopic(ItemBindingBuilder.toRequestBody(mapOf("articleId" to articleId,
                        "optType" to 1,
                        "topicId" to topic.topicId))).enqueue(object : JsonCallback2<String>(String::class.java) {
                    override fun onFailure(isCanceled: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {
                        dismissProgressDialog()
                    }

                    override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, data: String?) {
                        dismissProgressDialog()
                        // Later admin actions and the next detail load use the new topic.
                        topicId = topic.topicId
                    }

                })
            }
        } else if (requestCode == ShareManagerModel.REQUEST_CODE_EDIT_TOP && resultCode == Activity.RESULT_OK) {
            val name = data?.getStringExtra("name")
            // An empty or missing title sends nothing.
            if (!TextUtils.isEmpty(name)) {
                showLoadingDialog()
                // Uses the current topicId, which may have been changed by a topic pick above.
                ShareService.create().setTopDoc(ItemBindingBuilder.toRequestBody(mapOf("articleId" to articleId,
                        "topDoc" to name,
                        "topicId" to topicId))).enqueue(object : JsonCallback2<String>(String::class.java) {
                    override fun onFailure(isCanceled: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {
                        dismissProgressDialog()
                    }

                    override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, data: String?) {
                        dismissProgressDialog()
                    }

                })
            }
        }
    }
}
