/*
 * Shows a card for each message box in a fixed order, with the box's icon, title and unread count.
 * The card map is built once in initData, and every resume first recounts the letters box from the
 * stored conversations and then writes every card's count. Tapping the letters card opens the
 * conversation list, and tapping any other card opens that box by its type string.
 */
package com.quanora.message.activity

import android.databinding.DataBindingUtil
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanora.common.base.safe.SafeActivity
import com.quanora.message.R
import com.quanora.message.chat.ChatTracker
import com.quanora.message.databinding.ActivityMessageBinding
import com.quanora.message.databinding.LayoutMessageCardBinding
import com.quanora.user.info.InfoLimits
import com.quanora.user.info.MessageType

/**
 * 消息中心: a card for each message box with its unread count; a card opens its box, the letters
 * card the conversation list.
 */
@Route(path = "/message/message_activity")
class MessageActivity : SafeActivity() {

    /**
     * The map is a LinkedHashMap, so forEach walks the cards in the order they are declared below.
     * It is lateinit, so initData must set it before onResumeCallback reads it.
     */
    private lateinit var cards: Map<MessageType, LayoutMessageCardBinding>

    override fun initData(savedInstanceState: Bundle?) {
        val binding = DataBindingUtil.setContentView<ActivityMessageBinding>(this, R.layout.activity_message)
        toolsBarManager.setup()
        toolsBarManager.setTitle(getString(R.string.string_message_title))
        val strip = binding.content.cards
        cards = linkedMapOf(
                MessageType.REMIND to strip.remindCard.apply { setIcon(R.drawable.icon_inform_remind) },
                MessageType.COMMENT to strip.commentCard.apply { setIcon(R.drawable.icon_inform_comment) },
                MessageType.FORWARD to strip.forwardCard.apply { setIcon(R.drawable.icon_inform_forward) },
                MessageType.PRAISE to strip.praiseCard.apply { setIcon(R.drawable.icon_inform_praise) },
                MessageType.NOTIFY to strip.notifyCard.apply { setIcon(R.drawable.icon_inform_notify) },
                MessageType.LETTER to strip.letterCard.apply { setIcon(R.drawable.icon_inform_letter) })
        // Each card takes its title from type.type, and the same string is handed to
        // MessageDetailActivity.launch. LETTER is the only type that goes to the conversation list
        // instead.
        cards.forEach { (type, card) ->
            card.setTitle(type.type)
            card.root.setOnClickListener {
                if (type == MessageType.LETTER) {
                    ChatListActivity.navigate()
                } else {
                    MessageDetailActivity.launch(type.type)
                }
            }
        }
    }

    override fun onResumeCallback() {
        super.onResumeCallback()
        // This must run before the counts are read: ChatTracker.refresh writes the sum of the
        // stored unread counts into the LETTER entry of InfoLimits. For example, two conversations
        // with 1 and 2 unread give the letters card 3.
        ChatTracker.refresh()
        cards.forEach { (type, card) -> card.setCount(InfoLimits.count(type)) }
    }
}
