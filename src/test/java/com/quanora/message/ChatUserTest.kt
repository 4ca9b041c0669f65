/*
 * Checks a one-to-one chat. 22 letters between me and 小明 are put on the stub server, and the chat
 * is entered through ChatRouterActivity. The test checks the fetched list and its time labels, the
 * last message saved in ChatInfoDao, sending a letter and the confirm dialog. On a second open it
 * checks that only the 20 latest letters come from the local store, with the older ones loaded on
 * a pull. Finally it checks that opening the router again finishes the open chat and starts a new
 * one.
 */
package com.quanora.message

import android.view.View
import com.airbnb.epoxy.EpoxyModel
import com.google.gson.JsonObject
import com.quanora.common.base.loader.BaseLoadDataAdapter
import com.quanora.message.activity.ChatRouterActivity
import com.quanora.message.activity.ChatUserActivity
import com.quanora.message.activity.epoxy.MyselfTextEpoxyModel
import com.quanora.message.activity.epoxy.ReceiverTextEpoxyModel
import com.quanora.message.chat.db.ChatInfoDao
import com.quanora.message.chat.model.LetterTextModel
import com.quanora.message.databinding.ChatUserBinding
import com.quanora.user.dialog.ConfirmDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class ChatUserTest : MessageTestBase() {

    /**
     * Each letter gets a fresh id from the store's nextId, type 1, scene 1 and read false.
     */
    private fun letter(from: Long, to: Long, content: String, time: Long) = server.store.letters.add(JsonObject().apply {
        addProperty("letterId", server.store.nextId().toString())
        addProperty("content", content)
        addProperty("letterType", 1)
        addProperty("letterScene", 1)
        addProperty("gmtCreate", time)
        addProperty("senderId", from)
        addProperty("receiverId", to)
        addProperty("read", false)
    })

    /**
     * Any model that is not a MyselfTextEpoxyModel is cast to ReceiverTextEpoxyModel, so another
     * kind of row would throw ClassCastException here.
     */
    private fun letters(chat: ChatUserActivity): List<LetterTextModel> =
            (chat.binding().recyclerView.adapter as BaseLoadDataAdapter).models.map { model: EpoxyModel<*> ->
                when (model) {
                    is MyselfTextEpoxyModel -> model.letterModel()
                    else -> (model as ReceiverTextEpoxyModel).letterModel()
                }
            }

    /**
     * binding is read through reflection from the activity's declared field.
     */
    private fun ChatUserActivity.binding() = javaClass.getDeclaredField("binding").apply { isAccessible = true }.get(this) as ChatUserBinding

    @Test
    fun chatFetchesStoresSendsPagesOlderLettersAndTheRouterReturnsToIt() {
        val ming = user("小明")
        val start = System.currentTimeMillis() - 86400000L
        (0 until 21).forEach { letter(if (it % 2 == 0) ming else me, if (it % 2 == 0) me else ming, "第${it}封", start + it * 60000L) }
        // This letter is two hours after 第20封 (start + 20 minutes + 7200000 ms), which makes it
        // both the last message and the start of a new time label.
        letter(ming, me, "两小时后", start + 20 * 60000L + 7200000L)

        ChatRouterActivity.open(ming, 1, "小明", "")
        started(ChatRouterActivity::class.java)
        val chat = started(ChatUserActivity::class.java)
        idleUntil { letters(chat).size == 22 }
        val shown = letters(chat)
        assertEquals("第0封", shown[0].letter.content)
        // 第0封 gets a time label. 第1封, one minute later, gets an empty one, and index 21, after the
        // two-hour gap, gets a label again.
        assertTrue(shown[0].time.get()!!.isNotEmpty())
        assertEquals("", shown[1].time.get())
        assertTrue(shown[21].time.get()!!.isNotEmpty())
        assertEquals("两小时后", ChatInfoDao.queryByChatId("$me-$ming")!!.lastMsg)

        chat.binding().etInput.setText("明天见")
        chat.binding().btnSend.performClick()
        // A status of 1 on the last model marks the send as done.
        idleUntil { letters(chat).last().status.get() == 1L }
        assertEquals("明天见", server.store.letters.last().get("content").asString)
        assertEquals("明天见", ChatInfoDao.queryByChatId("$me-$ming")!!.lastMsg)

        chat.findViewById<View>(com.quanora.common.R.id.right_image_layout).performClick()
        assertTrue(ShadowDialog.getLatestDialog() is ConfirmDialog)
        close(chat)

        // opened again: the 20 latest from the store, the older ones on a pull
        ChatRouterActivity.open(ming, 1, "小明", "")
        started(ChatRouterActivity::class.java)
        val again = started(ChatUserActivity::class.java)
        // The store now holds 23 letters. Reopening shows the 20 latest, and the pull adds the
        // other 3, all in time order.
        assertEquals(20, letters(again).size)
        again.binding().smartRefresh.autoRefresh()
        idleUntil { letters(again).size == 23 }
        assertEquals((0..20).map { "第${it}封" } + listOf("两小时后", "明天见"), letters(again).map { it.letter.content })

        // a chat with this user that is open is finished, and a new one takes its place
        ChatRouterActivity.open(ming, 1, "小明", "")
        started(ChatRouterActivity::class.java)
        assertTrue(again.isFinishing)
        started(ChatUserActivity::class.java)
    }
}
