/*
 * Checks the comment details page. A post gets a comment with three replies, and the comment is
 * opened from the post's page. The replies are expected newest first, then hot first. New replies
 * are expected on top, and replying to a reply keeps the top comment as parent. Liking the comment
 * and following its author are checked against the stub store.
 */
package com.quanora.home.detail

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.quanora.home.R
import com.quanora.home.activity.CommentDetailActivity
import com.quanora.home.activity.HomeDetailActivity
import com.quanora.home.model.item.CommentModel
import com.quanora.user.richtext.activity.CommentEditActivity
import com.quanora.user.richtext.backdate
import com.quanora.user.richtext.started
import org.junit.Assert.assertEquals
import org.junit.Test

class CommentDetailTest : DetailTestBase() {

    /**
     * Lays out the list and keeps each comment model's text in list order; the head row and others
     * drop out.
     */
    private fun replies(list: RecyclerView) = layOut(list).mapNotNull { (it.data as? CommentModel)?.comment?.content }

    private fun reply(editor: CommentEditActivity, text: String) {
        backdate(editor, "lastSubmitTime")
        editor.binding.editSmall.append(text)
        editor.binding.issue.performClick()
        // The editor closes once the reply is sent, so finishing marks the end of the submit.
        idleUntil { editor.isFinishing }
    }

    @Test
    fun aCommentOpensWithItsRepliesWhichAreSortedAndAddedToAndTheCommentIsLikedAndItsAuthorFollowed() {
        val me = logIn()
        val commenter = user("评论者")
        val id = post(user("作者"), "正文", 10)["articleId"].asString
        // The top comment is nine minutes old; the loop adds replies 8, 7 and 6 minutes old, so
        // 回复3 is the newest.
        val comment = comment(id, commenter, "一楼", 9)["commentId"].asString
        for (i in 1..3) comment(id, commenter, "回复$i", 9 - i, comment)
        // 回复1 is the oldest but gets 5 likes, so it leads only in the hot order.
        server.store.comments.values.first { it["content"].asString == "回复1" }.addProperty("likeCount", 5)

        HomeDetailActivity.open(id)
        val detail = started(HomeDetailActivity::class.java)
        val posts = detail.findViewById<RecyclerView>(R.id.recyclerview)
        rows(posts, 3)
        // Row 2 of the post's list is expected to be this comment.
        posts.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val page = started(CommentDetailActivity::class.java)
        val list = page.findViewById<RecyclerView>(R.id.recyclerview)
        rows(list, 5)
        val head = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("一楼", head.findViewById<TextView>(R.id.text_content).text.toString())
        assertEquals(listOf("回复3", "回复2", "回复1"), replies(list))
        // Row 1's hot control switches to the hot order.
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.hot).performClick()
        idleUntil { replies(list).firstOrNull() == "回复1" }

        page.findViewById<View>(R.id.comment_tv).performClick()
        reply(started(CommentEditActivity::class.java), "我的回复")
        assertEquals("我的回复", replies(list)[0])
        // The reply count rises from 3 to 4.
        assertEquals("4", page.findViewById<TextView>(R.id.detail_comment_num).text.toString())
        // a reply to a reply names its author and goes under the same comment
        list.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        reply(started(CommentEditActivity::class.java), "好")
        val second = server.store.comments.values.single { it["content"].asString.endsWith("好") }
        assertEquals(comment, second["parentId"].asString)
        // The stored text gets a 回复@ prefix naming the replied-to author, and parentId stays the
        // top comment.
        assertEquals("回复@评论者 :好", second["content"].asString)

        head.findViewById<View>(R.id.like_ll).performClick()
        // Like and follow go through the server, so the test waits for the store before reading
        // the labels.
        idleUntil { server.store.likes[me]?.contains(comment) == true }
        assertEquals("1", head.findViewById<TextView>(R.id.like_num).text.toString())
        head.findViewById<View>(R.id.attention).performClick()
        idleUntil { server.store.followedUsers[me]?.contains(commenter) == true }
        assertEquals("已关注", head.findViewById<TextView>(R.id.attention).text.toString())
    }
}
