/*
 * Checks the conversation list. Two conversations are saved in ChatInfoDao and two unread letters
 * from 小明 are put on the server. The test then checks the row order and the unread badge, a
 * reorder driven by an EventBus ChatLetterEntity, marking a conversation read both locally and on
 * the server, and the toolbar button opening the switches page.
 */
package com.quanora.message

import android.view.View
import com.google.gson.JsonObject
import com.quanora.message.activity.ChatListActivity
import com.quanora.message.activity.inform.InformSwitchActivity
import com.quanora.message.chat.db.ChatInfoDao
import com.quanora.message.chat.entity.ChatInfoEntity
import com.quanora.message.databinding.ItemChatListBinding
import com.quanora.user.event.ChatLetterEntity
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Test

class ChatListTest : MessageTestBase() {

    @Test
    fun storedConversationsShowUpdateByEventGetMarkedReadAndLeadToTheSwitches() {
        val ming = user("小明")
        val hong = user("小红")
        // The last two arguments are the time, 1000, and the unread count, 2. 小红's conversation
        // has time 2000 and no unread letters, which is why 小红 is expected at row 0 and 小明's badge
        // "2" at row 1.
        ChatInfoDao.saveChatInfo(ChatInfoEntity("$me-$ming", ming, "小明", "", 1, "在吗", "", "1", "1", 1000L, 2))
        ChatInfoDao.saveChatInfo(ChatInfoEntity("$me-$hong", hong, "小红", "", 1, "好的", "", "2", "1", 2000L, 0))
        repeat(2) {
            server.store.letters.add(JsonObject().apply {
                addProperty("letterId", "m$it"); addProperty("senderId", ming); addProperty("receiverId", me); addProperty("read", false)
            })
        }

        val page = open("/message/chat_list", ChatListActivity::class.java)
        val list = list(page)
        idleUntil { list.adapter!!.itemCount == 2 }
        assertEquals("小红", row<ItemChatListBinding>(list, 0).nick.text.toString())
        assertEquals("2", row<ItemChatListBinding>(list, 1).unread.text.toString())

        // a new letter with 小明, as the chat page reports it, moves the conversation up
        EventBus.getDefault().post(ChatLetterEntity("$me-$ming", "明天见", 3000L, "3"))
        idleUntil { row<ItemChatListBinding>(list, 0).nick.text.toString() == "小明" }
        assertEquals("明天见", row<ItemChatListBinding>(list, 0).lastMsg.text.toString())
        assertEquals(2, list.adapter!!.itemCount)

        // The read button must set both server letters to read and zero unReadCount in the local
        // DAO.
        row<ItemChatListBinding>(list, 0).read.performClick()
        idleUntil { row<ItemChatListBinding>(list, 0).unread.visibility == View.GONE }
        assertEquals(0, server.store.letters.count { !it.get("read").asBoolean })
        assertEquals(0, ChatInfoDao.queryByChatId("$me-$ming")!!.unReadCount)

        page.findViewById<View>(com.quanora.common.R.id.right_image_layout).performClick()
        // The switches page opened from the list gets type 6.
        assertEquals(6, started(InformSwitchActivity::class.java).type)
    }
}
