package com.quanora.message.chat

import com.quanora.message.chat.db.ChatInfoDao
import com.quanora.message.chat.db.LetterDao
import com.quanora.message.chat.entity.ChatEntity
import com.quanora.message.chat.entity.ChatInfoEntity
import com.quanora.user.event.ChatLetterEntity
import com.quanora.user.event.ChatStatusEvent
import com.quanora.user.event.UnreadClearedEvent
import com.quanora.user.info.InfoLimits
import com.quanora.user.info.MessageType
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Keeps the stored conversations in step with the chat pages: a conversation's latest letter
 * (ChatLetterEntity) and its unread letters read (UnreadClearedEvent) are written to the store, and
 * the conversation list hears of the change (ChatStatusEvent).
 */
object ChatTracker {

    /** The chat page in front: 2 the conversation list (loading), 1 it has closed. */
    var state = 0
        private set

    init {
        EventBus.getDefault().register(this)
    }

    fun track(state: Int) {
        this.state = state
    }

    /** The unread letters of all stored conversations become the letters box's unread count. */
    fun refresh() {
        InfoLimits.update(MessageType.LETTER, ChatInfoDao.queryAll().sumBy { it.unReadCount }, false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLatestLetter(event: ChatLetterEntity) {
        val info = ChatInfoDao.queryByChatId(event.chatId) ?: conversationOf(event.chatId) ?: return
        info.lastMsg = event.content
        info.time = event.time
        info.letterId = event.letterId
        ChatInfoDao.saveChatInfo(info)
        EventBus.getDefault().post(ChatStatusEvent(ChatStatusEvent.Data(event.chatId)))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUnreadCleared(event: UnreadClearedEvent) {
        val info = ChatInfoDao.queryByChatId(event.chatId) ?: return
        info.unReadCount = event.count
        ChatInfoDao.saveChatInfo(info)
        refresh()
        EventBus.getDefault().post(ChatStatusEvent(ChatStatusEvent.Data(event.chatId)))
    }

    /** A conversation not stored yet ("myId-otherId"), from its latest stored letter. */
    private fun conversationOf(chatId: String): ChatInfoEntity? {
        val letter = LetterDao.getLastLetter(chatId.substringAfter('-').toLongOrNull() ?: return null) ?: return null
        return ChatInfoEntity(ChatEntity(letter.content, letter.gmtCreate, letter.attachment, letter.letterId,
                letter.letterScene, letter.letterType, 0, letter.receiver, letter.sender))
    }
}
