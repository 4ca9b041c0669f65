/*
 * Checks the message centre. It is given a remind count of 3, a conversation with 2 unread letters
 * and one remind message. The test checks the numbers on the cards and that the comment card shows
 * none. It opens the remind box, returns, and expects the remind count cleared and its badge
 * hidden. The letter card then has to open the chat list.
 */
package com.quanora.message

import com.quanora.message.activity.ChatListActivity
import com.quanora.message.activity.MessageActivity
import com.quanora.message.activity.MessageDetailActivity
import com.quanora.message.chat.db.ChatInfoDao
import com.quanora.message.chat.entity.ChatInfoEntity
import com.quanora.message.databinding.FragmentMessageBinding
import com.quanora.user.info.InfoLimits
import com.quanora.user.info.MessageType
import com.quanora.user.message.MessageCode
import android.databinding.DataBindingUtil
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test

class MessageCentreTest : MessageTestBase() {

    @Test
    fun centreShowsTheUnreadCountsAndOpensTheBoxesAndTheConversations() {
        val ming = user("小明")
        InfoLimits.update(MessageType.REMIND, 3, true)
        // The last argument, 2, is the unread count that the letter card is expected to show.
        ChatInfoDao.saveChatInfo(ChatInfoEntity("$me-$ming", ming, "小明", "", 1, "在吗", "", "1", "1", 1000L, 2))
        boxMessage("REMIND", MessageCode.articleMention(), 1000L, "operatorId" to ming, "articleId" to "1")

        val centre = open("/message/message_activity", MessageActivity::class.java)
        val cards = DataBindingUtil.getBinding<FragmentMessageBinding>(centre.findViewById(R.id.content))!!.cards
        assertEquals("3", cards.remindCard.cardCount.text.toString())
        assertEquals("2", cards.letterCard.cardCount.text.toString())
        // The comment count was never set, so its badge stays hidden.
        assertEquals(View.GONE, cards.commentCard.cardCount.visibility)

        cards.remindCard.root.performClick()
        val remind = started(MessageDetailActivity::class.java)
        // The box is waited on until its one remind message is shown, and only then does the test
        // return to the centre.
        idleUntil { list(remind).adapter!!.itemCount == 1 }
        returnTo(centre)
        idleUntil { cards.remindCard.cardCount.visibility == View.GONE }
        // Once back at the centre, the remind badge must hide and the stored count must be 0.
        assertEquals(0, InfoLimits.count(MessageType.REMIND))

        cards.letterCard.root.performClick()
        started(ChatListActivity::class.java)
    }
}
