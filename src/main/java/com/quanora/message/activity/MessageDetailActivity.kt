/*
 * Shows one category of messages, chosen by a "type" string, as a paged pull-to-refresh list, and
 * sends taps on each row to the screen that fits it. Other code opens it through launch(type),
 * which routes here with that type as an extra. onCreate binds the layout, then sets up the
 * toolbar, the list and the listeners, and finally starts an automatic refresh. That refresh runs
 * loadData(true), which asks MessageDetailModel for page 1 and hands the result to DataLoader to
 * fill the adapter. The same type string picks the row layout, the stats code, the settings code
 * and the empty-state text.
 */
package com.quanora.message.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.quanora.common.activity.BaseActivity
import com.quanora.common.adapter.UniversalAdapter
import com.quanora.common.databinding.LayoutEmptyBinding
import com.quanora.common.listener.ConfirmListener
import com.quanora.common.extend.dpToPx
import com.quanora.common.load.DataLoader
import com.quanora.common.state.LoadState
import com.quanora.message.R
import com.quanora.message.databinding.ActivityMessageDetailBinding
import com.quanora.message.MessageAdapterConfig
import com.quanora.message.activity.inform.InformSwitchActivity
import com.quanora.message.entity.Message
import com.quanora.message.model.MessageDetailModel
import com.quanora.message.model.MessageItemDetailModel
import com.quanora.user.activity.SimpleWebActivity
import com.quanora.user.dialog.ConfirmDialog
import com.quanora.user.dialog.model.MoreModel
import com.quanora.user.event.CategoryChangeEvent
import com.quanora.user.info.MessageType
import com.quanora.user.message.MessageCode
import com.quanora.user.message.MessageStatsTracker
import com.quanora.user.richtext.parser.TopicTextFormatter
import org.greenrobot.eventbus.EventBus

@Route(path = "/message/message_detail")
class MessageDetailActivity : BaseActivity() {

    companion object {
        /**
         * Routes by path with the type as the "type" extra; the receiving side reads that extra
         * back in initList.
         */
        fun launch(type: String) {
            ARouter.getInstance()
                    .build("/message/message_detail")
                    .withString("type", type)
                    .withTransition(R.anim.activity_in, R.anim.activity_out)
                    .navigation();
        }
    }

    /**
     * Lazy, so it is built with whatever type holds on first access; the first access is in
     * loadData, after initList has set type from the intent.
     */
    private val model: MessageDetailModel by lazy {
        MessageDetailModel(type)
    }
    /**
     * NOTIFY rows use their own layout, and every other type uses the detail layout. The click
     * handler later tells rows apart by this layout, so the choice here also picks the click
     * behaviour. The first access is in initList, after type is assigned, so the intent's value
     * decides the layout.
     */
    private val adapter: UniversalAdapter by lazy {
        if (type == MessageType.NOTIFY.type) {
            return@lazy UniversalAdapter(R.layout.item_message_notify, MessageAdapterConfig.config)
        } else {
            return@lazy UniversalAdapter(R.layout.item_message_detail, MessageAdapterConfig.config)
        }
    }

    /**
     * Empty by default; initList overwrites it from the intent extra of the same name.
     */
    @Autowired(name = "type")
    @JvmField
    var type: String = ""

    private lateinit var binding: ActivityMessageDetailBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The setup order matters: initList sets type before the lazy adapter is first read, and
        // setListeners must attach the refresh listener before autoRefresh triggers the first
        // load.
        binding = bindContentView(R.layout.activity_message_detail) as ActivityMessageDetailBinding
        initViews()
        initList()
        setListeners()
        findViewById<SmartRefreshLayout>(R.id.refresh).autoRefresh()
    }

    private fun initViews() {
        initToolbar()
        setTitleText(type)
        // Makes the right toolbar icon 48dp square, then assigns the params back so the view picks
        // up the new size.
        getRightImageView().layoutParams.apply {
            this.width = dpToPx(this@MessageDetailActivity, 48f).toInt()
            this.height = dpToPx(this@MessageDetailActivity, 48f).toInt()
            getRightImageView().layoutParams = this
        }
        setRightImage(R.drawable.icon_setting)
    }

    private fun initList() {
        type = intent.getStringExtra("type")
        findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler).adapter = adapter
        when (type) {
            // Codes 1 to 6 match the ones onRightImageClick sends to the settings screen. A type
            // outside these cases records nothing.
            MessageType.REMIND.type -> MessageStatsTracker.track(1)
            MessageType.COMMENT.type -> MessageStatsTracker.track(2)
            MessageType.FORWARD.type -> MessageStatsTracker.track(3)
            MessageType.PRAISE.type -> MessageStatsTracker.track(4)
            MessageType.NOTIFY.type -> MessageStatsTracker.track(5)
            MessageType.LETTER.type -> MessageStatsTracker.track(6)
        }
    }

    private fun setListeners() {
        findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadData(true)
            }
        })

        findViewById<SmartRefreshLayout>(R.id.refresh).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadData(false)
            }
        })
        // Handles the tap first by row layout (detail or notify), then by the message's msgCode.
        // clickModel tells which child view was hit.
        adapter.setItemClickListener { position, _, clickModel ->
            val itemModel = adapter.getItemModel<Any>(position)
            if (null != itemModel && itemModel.layoutRes == R.layout.item_message_detail) {
                val item = itemModel.data!! as MessageItemDetailModel
                val messageEntity: Message = item.messageEntity!!
                // A tap on the report view opens a confirm dialog for the article, whatever the
                // msgCode.
                if (clickModel.isWithinViewById(R.id.report)) {
                    val confirmDialog = ConfirmDialog(
                            this,
                            context.getString(R.string.string_share),
                            messageEntity.articleId,
                            null,
                            MoreModel(context),
                            object : ConfirmListener {
                                override fun onSure() {
                                }

                                override fun onCancel() {
                                }
                            })
                    confirmDialog.show()
                } else if (clickModel.isWithinViewById(R.id.content_card) && messageEntity.msgCode != MessageCode.forward()) {
                    openContentDetail(messageEntity.articleId, messageEntity.ascIndex)
                } else {
                    when (messageEntity.msgCode) {
                        // On a forwarded message, the content card opens articleId and any other
                        // spot opens forwardedArticleId.
                        MessageCode.forward() -> {
                            if (clickModel.isWithinViewById(R.id.content_card))
                                openContentDetail(messageEntity.articleId, -1)
                            else
                                openContentDetail(messageEntity.forwardedArticleId, -1)
                        }
                        MessageCode.articleMention() -> {
                            openContentDetail(messageEntity.articleId, -1)
                        }
                        MessageCode.articleComment() -> {
                            openContentDetail(messageEntity.articleId, messageEntity.ascIndex)
                        }
                        // Reply-related codes open the comment thread by firstLevelCommentId,
                        // while article-related codes open the article. A msgCode not listed here
                        // does nothing.
                        MessageCode.commentReply() -> {
                            openCommentDetail(messageEntity.firstLevelCommentId, messageEntity.ascIndex)
                        }
                        MessageCode.commentMention() -> {
                            openContentDetail(messageEntity.articleId, messageEntity.ascIndex)
                        }
                        MessageCode.replyMention() -> {
                            openCommentDetail(messageEntity.firstLevelCommentId, messageEntity.ascIndex)
                        }
                        MessageCode.articleReply() -> {
                            openContentDetail(messageEntity.articleId, messageEntity.ascIndex)
                        }
                        MessageCode.commentPraise() -> {
                            openContentDetail(messageEntity.articleId, messageEntity.ascIndex)
                        }
                        MessageCode.replyPraise() -> {
                            openCommentDetail(messageEntity.firstLevelCommentId, messageEntity.ascIndex)
                        }
                        MessageCode.articleNotice() -> {
                            openContentDetail(messageEntity.articleId, -1)
                        }
                    }
                }
            } else if (null != itemModel && itemModel.layoutRes == R.layout.item_message_notify) {
                val item = itemModel.data!! as MessageItemDetailModel
                val notifyEntity = item.notifyEntity!!
                // Notify rows act on notifyEntity. A msgCode not listed here is ignored.
                when (notifyEntity.msgCode) {
                    MessageCode.webNotice(), MessageCode.linkNotice() -> {
                        SimpleWebActivity.openPage(notifyEntity.jumpUrl)
                    }
                    MessageCode.topicNotice() -> {
                        ARouter.getInstance()
                                .build("/find/topicActivity")
                                .withString("topicId", notifyEntity.topicId)
                                .withString("topicName", TopicTextFormatter.format(notifyEntity.topic, "#", "#"))
                                .navigation()
                    }
                    MessageCode.categoryNotice() -> {
                        // Posts a category change for other screens to act on and closes this one;
                        // no screen is opened from here.
                        EventBus.getDefault().post(CategoryChangeEvent(notifyEntity.categoryId))
                        finish()
                    }
                    MessageCode.articleNotice() -> {
                        // A null articleId is sent as an empty string. Unlike openContentDetail,
                        // this route sends no logType or ascIndex.
                        ARouter.getInstance().build("/home/contentDetail").withString("articleId", notifyEntity.articleId ?: "")
                                .withTransition(R.anim.activity_in, R.anim.activity_out)
                                .navigation()
                    }
                }
            }
        }
    }

    override fun onRightImageClick() {
        // Maps the type to the same codes 1 to 6 used by the stats tracker; any other type falls
        // back to 0. For example, COMMENT opens the settings screen with 2.
        val type = when (this.type) {
            MessageType.REMIND.type -> 1
            MessageType.COMMENT.type -> 2
            MessageType.FORWARD.type -> 3
            MessageType.PRAISE.type -> 4
            MessageType.NOTIFY.type -> 5
            MessageType.LETTER.type -> 6
            else -> 0
        }
        InformSwitchActivity.navigate(type)
    }

    /**
     * Always sends logType 11. Callers pass -1 as ascIndex when the tap is not tied to a
     * particular position.
     */
    private fun openContentDetail(articleId: String?, ascIndex: Int) {
        ARouter.getInstance().build("/home/contentDetail").withString("articleId", articleId)
                .withInt("logType", 11)
                .withInt("ascIndex", ascIndex)
                .withTransition(R.anim.activity_in, R.anim.activity_out)
                .navigation()

    }

    /**
     * Opens a comment thread keyed by the first-level comment id, along with the message's
     * ascIndex.
     */
    private fun openCommentDetail(commentId: String, ascIndex: Int) {
        ARouter.getInstance().build("/home/commentDetail")
                .withInt("ascIndex", ascIndex)
                .withString("firstLevelCommentId", commentId)
                .withTransition(R.anim.activity_in, R.anim.activity_out)
                .navigation()
    }

    /**
     * Turns the whole refresh layout on or off, which affects both pull-to-refresh and load-more.
     */
    fun setRefreshEnabled(enabled: Boolean) {
        findViewById<SmartRefreshLayout>(R.id.refresh).setEnabled(enabled)
    }

    override fun onEmptyViewAction(layoutEmptyBinding: LayoutEmptyBinding, type: LoadState) {
        // Only a network error retries: resetLoading runs first, then page 1 is requested again.
        // Other empty states, such as NOT_DATA, take no action on tap.
        if (type == LoadState.NET_ERROR) {
            resetLoading()
            loadData(true)
        }
    }

    /**
     * A refresh always asks for page 1. Load-more asks for the page after
     * model.pageInfo.currentPage, so with currentPage 3 it requests page 4. Both pass isRefresh to
     * DataLoader together with the refresh layout, so it knows whether this is a refresh or a
     * load-more. On an empty result it shows NOT_DATA with the text from getEmptyText.
     */
    private fun loadData(isRefresh: Boolean) {
        if (isRefresh) {
            model.getMessageData(1, {
                DataLoader.load(this, adapter, it, isRefresh, LoadState.NOT_DATA, getEmptyText(), refresh = findViewById(R.id.refresh))
            })
        } else {
            model.getMessageData(model.pageInfo.currentPage + 1, {
                DataLoader.load(this, adapter, it, isRefresh, LoadState.NOT_DATA, getEmptyText(), refresh = findViewById(R.id.refresh))
            })
        }
    }


    /**
     * Gives the empty-state text for REMIND, COMMENT, FORWARD, PRAISE and NOTIFY. LETTER and
     * unknown types get null, which is passed to DataLoader as is.
     */
    private fun getEmptyText(): String? {
        return when (type) {
            MessageType.REMIND.type -> "没有收到消息哦"
            MessageType.COMMENT.type -> "没有收到评论哦"
            MessageType.FORWARD.type -> "没有收到消息哦"
            MessageType.PRAISE.type -> "没有收到赞哦"
            MessageType.NOTIFY.type -> "没有收到通知哦"
            else -> null
        }
    }
}
