/*
 * Checks a message box page. box() opens MessageDetailActivity with the type's string and returns
 * the page with its list. The comment box gets 11 comments and one reply on my post 88 and a count
 * of 12. The test checks the first page of 10, the count cleared on opening, the reply shown
 * first, the last 2 items loaded on scroll, and where the summary and the card lead. A notice box
 * item then opens its web page.
 */
package com.quanora.message

import com.quanora.home.activity.CommentDetailActivity
import com.quanora.home.activity.HomeDetailActivity
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.google.gson.JsonObject
import com.quanora.message.activity.MessageDetailActivity
import com.quanora.message.databinding.ItemMessageDetailBinding
import com.quanora.user.activity.SimpleWebActivity
import com.quanora.user.info.InfoLimits
import com.quanora.user.info.MessageType
import com.quanora.user.message.MessageCode
import org.junit.Assert.assertEquals
import org.junit.Test

class MessageBoxTest : MessageTestBase() {

    private fun box(type: MessageType): Pair<MessageDetailActivity, RecyclerView> {
        val page = open("/message/message_detail", MessageDetailActivity::class.java) { withString("type", type.type) }
        return page to page.findViewById(R.id.recycler)
    }

    @Test
    fun commentBoxPagesItsItemsWhichOpenTheCommentOrThePostAndANoticeOpensItsPage() {
        val ming = user("小明")
        server.store.articles["88"] = JsonObject().apply {
            addProperty("articleId", "88")
            addProperty("content", "我的第一篇帖子")
            add("author", JsonObject().apply { addProperty("userId", me); addProperty("nickname", "我") })
        }
        (1..11).forEach { boxMessage("COMMENT", MessageCode.articleComment(), 1000L + it, "operatorId" to ming, "articleId" to "88", "infoContent" to "评论$it") }
        // At time 2000 the reply is the newest message, so it is the first row with summary 回复.
        boxMessage("COMMENT", MessageCode.commentReply(), 2000L, "operatorId" to ming, "articleId" to "88", "firstLevelCommentId" to "c7", "ascIndex" to 3, "infoContent" to "回复")
        // The count of 12 matches the 12 messages, and opening the box must bring it to 0.
        InfoLimits.update(MessageType.COMMENT, 12, true)

        val (page, list) = box(MessageType.COMMENT)
        idleUntil { list.adapter!!.itemCount == 10 }
        assertEquals("评论", page.findViewById<TextView>(R.id.title_text).text.toString())
        assertEquals(0, InfoLimits.count(MessageType.COMMENT))
        val first = row<ItemMessageDetailBinding>(list, 0)
        assertEquals("小明", first.nick.text.toString())
        assertEquals("回复", first.summary.text.toString())
        assertEquals("我的第一篇帖子", first.cardContent.text.toString())
        list.scrollToPosition(9)
        // Scrolling to the tenth row loads the remaining 2 of the 12.
        idleUntil { list.adapter!!.itemCount == 12 }

        tap(list, 0, R.id.summary)
        assertEquals(CommentDetailActivity::class.java.name, routeAsked())
        tap(list, 1, R.id.content_card)
        assertEquals(HomeDetailActivity::class.java.name, routeAsked())

        // The notice carries a jumpUrl, and tapping its row leads to SimpleWebActivity.
        boxMessage("NOTIFY", MessageCode.webNotice(), 3000L, "infoType" to "活动", "content" to "新活动", "jumpUrl" to "http://127.0.0.1/a")
        val (_, notices) = box(MessageType.NOTIFY)
        idleUntil { notices.adapter!!.itemCount == 1 }
        tap(notices, 0)
        assertEquals(SimpleWebActivity::class.java.name, routeAsked())
    }
}
