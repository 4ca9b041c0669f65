/*
 * Shows the stored chat conversations and keeps the list current from events. The activity hosts
 * ChatListFragment and sets up the toolbar. The fragment's loader reads every ChatInfoEntity from
 * ChatInfoDao as a single page, and buildItems turns each one into an ItemChatEpoxyModel. After
 * that, EventBus handlers on the main thread either rebuild the list from the database or pass
 * single chats to bindChatItem. bindChatItem places a chat whose time changed before the first row
 * whose time is not later than its own.
 */
package com.quanora.message.activity

import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.view.View
import com.airbnb.epoxy.EpoxyModel
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quanora.base.loader.BaseLoader
import com.quanora.base.loader.ListLoadDataFragment
import com.quanora.common.base.loader.BaseLoadDataAdapter2.LoadItem
import com.quanora.common.base.loader.EmptyViewParams
import com.quanora.common.base.manager.showToast
import com.quanora.common.extend.dpToPx
import com.quanora.common.listener.ToolbarActionListener
import com.quanora.common.widget.SampleDecoration
import com.quanora.message.R
import com.quanora.message.activity.inform.InformSwitchActivity
import com.quanora.message.activity.item.ItemChatEpoxyModel
import com.quanora.message.chat.ChatTracker
import com.quanora.message.chat.db.ChatInfoDao
import com.quanora.message.chat.entity.ChatInfoEntity
import com.quanora.message.chat.model.ChatListModel
import com.quanora.user.activity.OneFragmentActivity
import com.quanora.user.event.ChatRefreshEvent
import com.quanora.user.event.ChatStatusEvent
import com.quanora.user.event.ChatUserEvent
import com.quanora.user.message.MessageStatsTracker
import com.quanora.user.face.UserFaceModel
import com.quanora.user.service.PageInfo
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 聊天联系人列表
 */
@Route(path = "/message/chat_list")
class ChatListActivity : OneFragmentActivity() {

    /**
     * Adds the list fragment first, then sets up the toolbar title and settings icon, then reports
     * stats code 6.
     */
    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        addFragment(ChatListFragment.create())
        initToolbar()
        trackMessageStats()
    }

    private fun trackMessageStats() {
        MessageStatsTracker.track(6)
    }




    class ChatListFragment : ListLoadDataFragment() {

        /**
         * Created on first use, when the base class asks createLoader for it.
         */
        private val model: ChatListFragmentModel by lazy { ChatListFragmentModel(this) }

        /**
         * Reports code 1 to ChatTracker when the fragment is torn down; code 2 is sent each time
         * the first page is requested.
         */
        override fun onSafeDestroy() {
            super.onSafeDestroy()
            ChatTracker.track(1)
        }

        override fun onSafeViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onSafeViewCreated(view, savedInstanceState)

            // Gives the list 16dp of horizontal padding and no vertical padding; the decoration is
            // built from two 2dp values and a transparent colour.
            recyclerView?.setPadding(dpToPx(context!!, 16f).toInt(), 0, dpToPx(context!!, 16f).toInt(), 0)
            val decoration = SampleDecoration(dpToPx(context!!, 2f).toInt(), dpToPx(context!!, 2f).toInt(), R.color.transparent)
            recyclerView?.addItemDecoration(decoration)

            initRefreshLayout()
        }

        /**
         * Sets the empty state shown when no chats load: a placeholder image and the text 暂无内容,
         * with no description.
         */
        private fun initRefreshLayout() {
            val params = EmptyViewParams()
            params.describe = null
            params.image = R.drawable.img_empty_not_data
            params.explain = "暂无内容"
            adapter.applyEmptySettingParams(params)
        }

        override fun createLoader(): BaseLoader {
            return model
        }

        /**
         * datas holds one result per LoadItem from createFirstPageRequests, so index 0 is the list
         * from ChatInfoDao.queryAll; each entity becomes one row, in the order the DAO returns
         * them.
         */
        override fun buildItems(datas: List<Any>): List<EpoxyModel<*>> {
            val list = ArrayList<EpoxyModel<*>>()
            for (entity in datas[0] as List<ChatInfoEntity>) {
                val newItem = ItemChatEpoxyModel(adapter, entity)
                        .userId(entity.userId)
                        .listModel(ChatListModel())
                        .face(UserFaceModel())
                list.add(newItem)
            }
            return list
        }

        override fun showErrorToast(code: Int, msg: String) {
            toastManager.showToast(msg)
        }

        /**
         * The chat list loads in a single request, so there is no page info to parse.
         */
        override fun parsePageInfo(datas: List<Any>): PageInfo? {
            return null
        }

        override fun eventReflect(): Boolean {
            return true
        }

        override fun registerNetworkReceiver(): Boolean {
            return false
        }

        override fun unregisterNetworkReceiver(): Boolean {
            return false
        }

        /**
         * Adds, moves or rebinds the row for one chat after re-reading it from ChatInfoDao by
         * chatId; nothing happens when the chat is not stored. The existing row is looked up by
         * userId, not by chatId.
         */
        private fun bindChatItem(userId: Long, chatId: String) {
            val entity = ChatInfoDao.queryByChatId(chatId)
            if (entity != null) {
                val model = adapter.findModelById(userId)

                if (model == null) {
                    val newItem = ItemChatEpoxyModel(adapter, entity)
                            .userId(entity.userId)
                            .listModel(ChatListModel())
                            .face(UserFaceModel())

                    // A chat with no row yet goes in ahead of the model at index 1, not at the
                    // end.
                    adapter.insertModelBefore(newItem, adapter.getModelAt(1))

                } else if (model is ItemChatEpoxyModel) {
                    val curEntity = model.chatItem.curEntity
                    // Only a changed or missing time can move a row; an unchanged time rebinds in
                    // place in the else branch.
                    if (curEntity == null || curEntity.time != entity.time) {

                        // This search runs before the old row is removed, so the chat's own row
                        // can match. With rows at times 50, 40 and 30 and this chat at 40: a new
                        // time of 45 finds the row itself first, so it is rebound where it is; 60
                        // finds the 50 row, so the chat moves above it; 20 matches nothing, so the
                        // chat goes to the end. A row whose entity has no time counts as 0 and
                        // matches any time.
                        val lastTimeItem = adapter.models.firstOrNull {
                            it is ItemChatEpoxyModel && entity.time >= (it.chatItem.curEntity?.time ?: 0L)
                        }

                        if (lastTimeItem == model) {
                            model.chatItem.bind(entity)
                            return
                        }
                        // The old row is removed before the replacement is added, so the adapter
                        // does not hold two rows for this user.
                        adapter.removeModel(model)
                        //按时间顺序插入新条目
                        val newItem = ItemChatEpoxyModel(adapter, entity)
                                .userId(entity.userId)
                                .listModel(ChatListModel())
                                .face(UserFaceModel())

                        if (lastTimeItem == null) {
                            adapter.appendModel(newItem)
                        } else {
                            adapter.insertModelBefore(newItem, lastTimeItem)
                        }

                    } else {
                        //直接更新
                        model.chatItem.bind(entity)
                    }
                }
            }
        }

        /**
         * Loader for the fragment: one first-page request that reads every stored chat, and no
         * further pages.
         */
        inner class ChatListFragmentModel(fragment: ChatListFragment) : BaseLoader(fragment) {
            fun createEmptyLoadItems(args: Any?): List<LoadItem<*>>? {
                return arrayListOf()
            }

            override fun createNextPageRequests(arg: Any?): List<LoadItem<*>> = emptyList()

            override fun createFirstPageRequests(args: Any?): List<LoadItem<*>> {
                ChatTracker.track(2)
                return listOf(object : LoadItem<List<ChatInfoEntity>?>() {
                    override fun load(): List<ChatInfoEntity>? {
                        return ChatInfoDao.queryAll()
                    }
                })
            }
        }

        companion object {
            fun create(): Fragment {
                return ChatListFragment()
            }
        }

        /**
         * Refresh handler. If the empty placeholder is showing, it is removed and progress is
         * shown before any rows are added.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onMsgChatEvent(event: ChatRefreshEvent) {
            if (adapter.hasEmptyModel()) {
                adapter.removeEmptyModel()
                adapter.showProgress()
            }

            // For a positive type, chat ids are paired with user ids by index. They are applied
            // only when ids has at least as many entries as chatIds, and a user id with no chat id
            // at its index is skipped by getOrNull.
            if (event.type > 0) {
                if (event.ids.size >= event.chatIds.size) {
                    // Walks from the last id to the first. A chat with no row is inserted before
                    // index 1 each time, so ids[0], processed last, ends up highest. indexOf
                    // returns the first occurrence, so a repeated user id reuses the chat id at
                    // its first position.
                    for (i in event.ids.size - 1 downTo 0) {
                        val id = event.ids[i]
                        event.chatIds.getOrNull(event.ids.indexOf(id))?.let { bindChatItem(id, it) }
                    }

                }
            } else if (event.type == -1) {
                val newItems = ArrayList<EpoxyModel<*>>()
                val list = ChatInfoDao.queryAll()
                list?.forEach {
                    val newItem = ItemChatEpoxyModel(adapter, it)
                            .userId(it.userId)
                            .listModel(ChatListModel())
                            .face(UserFaceModel())
                    newItems.add(newItem)
                }
                adapter.addAllModels(newItems)
            }

        }

        /**
         * Ignored unless the chat id, nickname and chat key are non-empty and the user id is
         * positive. The chat is then re-read by the event's chat id; when it is not stored, userId
         * 0 and an empty chat id are passed to bindChatItem.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onMsgChatEvent(event: ChatUserEvent) {
            if (TextUtils.isEmpty(event.data.chatId) || TextUtils.isEmpty(event.data.nickname) ) {
                return
            }

            if (event.data.userId <= 0 || TextUtils.isEmpty(event.data.chatKey)) {
                return
            }

            val info = ChatInfoDao.queryByChatId(event.data.chatId)

            if (adapter.hasEmptyModel()) {
                adapter.removeEmptyModel()
                adapter.showProgress()
            }

            bindChatItem(info?.userId ?: 0L, info?.chatId ?: "")
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onMsgChatEvent(event: ChatStatusEvent) {
            if (TextUtils.isEmpty(event.data.chatId)) {
                return
            }

            // A chat id of -1 asks for a full reload: the adapter is cleared and then refilled
            // from every stored chat, so rows are rebuilt rather than appended.
            if (event.data.chatId == "-1") {
                // 重新加载全部会话
                val newItems = ArrayList<EpoxyModel<*>>()
                val list = ChatInfoDao.queryAll()
                list?.forEach {
                    val newItem = ItemChatEpoxyModel(adapter, it)
                            .userId(it.userId)
                            .listModel(ChatListModel())
                            .face(UserFaceModel())
                    newItems.add(newItem)
                }

                adapter.clearModelList()
                adapter.showProgress()
                adapter.addAllModels(newItems)

            } else {
                // Any other chat id updates only that conversation, the same way as ChatUserEvent.
                val info = ChatInfoDao.queryByChatId(event.data.chatId)

                if (adapter.hasEmptyModel()) {
                    adapter.removeEmptyModel()
                    adapter.showProgress()
                }

                bindChatItem(info?.userId ?: 0L, info?.chatId ?: "")
            }

        }
    }





    /**
     * Clears the toolbar, sets its title and a 48dp square logo size, and adds a settings icon
     * that opens InformSwitchActivity with code 6.
     */
    private fun initToolbar() {
        toolsBarManager.clear()
        toolsBarManager.setTitle("私信列表")
        toolsBarManager.setLogoSize(dpToPx(this, 48f).toInt(), dpToPx(this, 48f).toInt())
        toolsBarManager.setRightIcon(R.drawable.icon_setting, object : ToolbarActionListener {
            override fun onAction(view: View) {
                InformSwitchActivity.navigate(6)
            }
        })
    }

    companion object {
        fun navigate() {
            ARouter.getInstance().build("/message/chat_list").withTransition(R.anim.activity_in, R.anim.activity_out).navigation()
        }
    }
}
