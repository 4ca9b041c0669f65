/*
 * Checks the post detail screen, HomeDetailActivity, in three tests. The first test opens one post
 * of each showType and checks the model class and views of row 0. The second pages and sorts
 * comments, then likes the post, follows its author, shares, comments and forwards, and checks
 * each result in the stub server's store. The third deletes one's own post from the more sheet and
 * walks a topic admin through editing a top title and removing the post from the topic. The
 * helpers open, head and shownComments wrap starting the activity, waiting for the first row, and
 * reading the comment texts the list currently shows.
 */
package com.quanora.home.detail

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.quanora.common.webview.XFWebView
import com.quanora.home.R
import com.quanora.home.activity.HomeDetailActivity
import com.quanora.home.model.item.DetailCommentModel
import com.quanora.home.model.item.DetailForwardModel
import com.quanora.home.model.item.DetailImageModel
import com.quanora.home.model.item.DetailLongModel
import com.quanora.home.model.item.DetailPlaintModel
import com.quanora.home.model.item.DetailVideoModel
import com.quanora.find.topic.activity.TopicTopTitleEditActivity
import com.quanora.user.richtext.activity.CommentEditActivity
import com.quanora.user.richtext.activity.ShortEditActivity
import com.quanora.user.richtext.backdate
import com.quanora.user.richtext.started
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class PostDetailTest : DetailTestBase() {

    /**
     * HomeDetailActivity.open only asks for the launch, and started then returns the running
     * instance that Robolectric built.
     */
    private fun open(articleId: String): HomeDetailActivity {
        HomeDetailActivity.open(articleId)
        return started(HomeDetailActivity::class.java)
    }

    private fun HomeDetailActivity.list() = findViewById<RecyclerView>(R.id.recyclerview)

    /** The post's row, once shown. */
    private fun HomeDetailActivity.head(): View {
        // rows with its default count of 1 waits for the adapter and lays the list out, so
        // position 0 has a view holder. Without it, the !! below could fail.
        rows(list())
        return list().findViewHolderForAdapterPosition(0)!!.itemView
    }

    /**
     * Only rows whose data is a DetailCommentModel are kept, so the post row and the sort tab drop
     * out. A comment with no content is dropped by mapNotNull.
     */
    private fun shownComments(list: RecyclerView) = layOut(list).mapNotNull { (it.data as? DetailCommentModel)?.comment?.content }

    @Test
    fun eachKindOfPostShowsItsArticle() {
        logIn()
        val author = user("作者")
        // Three image objects go in, and the images container is expected to have three children
        // at the assertion further down.
        val images = post(author, "三张图", 1).apply {
            add("images", JsonArray().apply {
                for (i in 1..3) add(JsonObject().apply { addProperty("imageUrl", "image/$i.png"); addProperty("width", 300); addProperty("height", 200) })
            })
        }
        val video = post(author, "一段视频", 1).apply { addProperty("showType", 2); addProperty("video", "video/v.mp4"); addProperty("cover", "image/c.png") }
        // showType 3 gives the long post, whose body is shown in the XFWebView at baseUrl +
        // "article/page/" + its id rather than as text.
        val long = post(author, "<p>长文正文</p>", 1).apply { addProperty("showType", 3); addProperty("title", "长文") }
        // The forward points srcArticleId at the three-image post, so its forward_content shows
        // that post's text, 三张图.
        val forward = post(user("转发者"), "转了", 1).apply { addProperty("showType", 4); addProperty("srcArticleId", images["articleId"].asString) }

        val plain = open(post(author, "正文", 1)["articleId"].asString).head()
        // head's view is a child of the list, so its parent is the RecyclerView that rows reads.
        assertEquals(DetailPlaintModel::class.java, rows(plain.parent as RecyclerView)[0].data!!.javaClass)
        assertEquals("正文", plain.findViewById<TextView>(R.id.text_content).text.toString())

        val imagesHead = open(images["articleId"].asString).head()
        assertEquals(DetailImageModel::class.java, rows(imagesHead.parent as RecyclerView)[0].data!!.javaClass)
        assertEquals(3, imagesHead.findViewById<android.view.ViewGroup>(R.id.images).childCount)

        val videoHead = open(video["articleId"].asString).head()
        assertEquals(DetailVideoModel::class.java, rows(videoHead.parent as RecyclerView)[0].data!!.javaClass)
        assertEquals("一段视频", videoHead.findViewById<TextView>(R.id.text_content).text.toString())

        val longHead = open(long["articleId"].asString).head()
        assertEquals(DetailLongModel::class.java, rows(longHead.parent as RecyclerView)[0].data!!.javaClass)
        assertEquals(server.baseUrl() + "article/page/" + long["articleId"].asString, longHead.findViewById<XFWebView>(R.id.web).url)

        val forwardHead = open(forward["articleId"].asString).head()
        assertEquals(DetailForwardModel::class.java, rows(forwardHead.parent as RecyclerView)[0].data!!.javaClass)
        assertEquals("三张图", forwardHead.findViewById<TextView>(R.id.forward_content).text.toString())
    }

    @Test
    fun commentsPageAndSortAndThePostIsLikedFollowedCommentedAndForwarded() {
        val me = logIn()
        val author = user("作者")
        val id = post(author, "正文", 1)["articleId"].asString
        // minutesAgo is 100 - i, so 评论25 is the newest at 75 minutes and 评论1 the oldest at 99. The
        // first page is 22 rows minus the post and the sort tab, which leaves 20 comments.
        for (i in 1..25) comment(id, author, "评论$i", 100 - i)
        // Only 评论3 gets a likeCount (9), which is what puts it first under the hot sort.
        server.store.comments.values.first { it["content"].asString == "评论3" }.addProperty("likeCount", 9)
        val detail = open(id)
        val list = detail.list()
        assertEquals(22, rows(list, 22).size) // the post, the sort tab and a page of comments
        assertEquals(listOf("评论25", "评论24"), shownComments(list).take(2))
        scrollToEnd(list)
        // 27 rows is the post plus the tab plus all 25 comments, so the second page brings the
        // last 5.
        idleUntil { list.adapter!!.itemCount == 27 }
        assertEquals("评论1", (layOut(list).last().data as DetailCommentModel).comment?.content)
        list.scrollToPosition(0)
        detail.findViewById<View>(R.id.detail_comment_hot).performClick()
        // The hot sort is waited for until 评论3 leads. The next line expects 评论25, the newest,
        // right after it.
        idleUntil { shownComments(list).firstOrNull() == "评论3" }
        assertEquals(listOf("评论3", "评论25"), shownComments(list).take(2))

        detail.findViewById<View>(R.id.praise_ll).performClick()
        idleUntil { server.store.likes[me]?.contains(id) == true }
        assertEquals("1", detail.findViewById<TextView>(R.id.praise_count).text.toString())

        // the post's row follows its author and shares to WeChat
        val head = list.findViewHolderForAdapterPosition(0)!!.itemView
        head.findViewById<View>(R.id.attention).performClick()
        idleUntil { server.store.followedUsers[me]?.contains(author) == true }
        head.findViewById<View>(R.id.weixin).performClick()
        idleUntil { toast() == "分享成功" }
        assertEquals("分享成功", toast())

        detail.findViewById<View>(R.id.comment_tv).performClick()
        val editor = started(CommentEditActivity::class.java)
        // backdate is applied to the editor's lastSubmitTime before the issue click, as it is to
        // the forward editor's lastClickTime below.
        backdate(editor, "lastSubmitTime")
        editor.binding.editSmall.setText("我的评论")
        editor.binding.issue.performClick()
        idleUntil { editor.isFinishing }
        // The new comment is expected at the head of the shown comments, and the store must record
        // me as its userId.
        assertEquals("我的评论", shownComments(list)[0])
        assertEquals(me, server.store.comments.values.single { it["content"].asString == "我的评论" }["userId"].asLong)

        detail.findViewById<View>(R.id.forward_ll).performClick()
        val forward = started(ShortEditActivity::class.java)
        forward.binding.rich.setText("转一下")
        backdate(forward, "lastClickTime")
        forward.findViewById<View>(R.id.right_text).performClick()
        idleUntil { forward.isFinishing }
        val forwarded = server.store.articles.values.single { it["content"].asString == "转一下" }
        assertEquals(id, forwarded["srcArticleId"].asString)
        // Forwarding has to create one article whose srcArticleId is this post and raise the
        // source's forwardedCount to 1.
        assertEquals(1, server.store.articles[id]!!["forwardedCount"].asInt)
    }

    @Test
    fun shareSheetSharesAndDeletesOnesOwnPostAndGivesTheTopicAdminItsMenu() {
        val me = logIn()
        val mine = post(me, "我的帖子", 1)["articleId"].asString
        val detail = open(mine)
        // head() waits until the post row is shown before the more button is used.
        detail.head()
        sheet(detail).tap(R.id.share_recycler, "微信好友")
        // The wait needs both the toast and a shareCount property on the stored article, so the
        // share reached the server.
        idleUntil { toast() == "分享成功" && server.store.articles[mine]!!.has("shareCount") }
        sheet(detail).tap(R.id.other_recycler, "删除")
        // Delete asks for a confirmation first. The activity finishing and the article leaving the
        // store prove that it went through.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.sure).performClick()
        idleUntil { detail.isFinishing }
        assertFalse(server.store.articles.containsKey(mine))

        // the topic's admin opens a topped post of the topic from its page
        val topic = server.store.topics.keys.first()
        // The post is put in the topic and marked isTop, so the admin's 管理 menu can offer to edit
        // its top title.
        val post = post(user("作者"), "话题里的帖子", 1).apply { add("topicIds", JsonArray().apply { add(topic) }); addProperty("isTop", true) }
        val id = post["articleId"].asString
        // openTopic passes the topic and the admin's user id as a string, and the next screen is
        // the detail activity started for it.
        HomeDetailActivity.openTopic(id, topic, me.toString())
        val admin = started(HomeDetailActivity::class.java)
        admin.head()
        sheet(admin).tap(R.id.other_recycler, "管理")
        (ShadowDialog.getLatestDialog() as android.app.Dialog).tap(R.id.other_recycler, "编辑置顶标题")
        val asked = shadowOf(admin).nextStartedActivityForResult
        // The editor is built by hand from the intent the detail screen asked for a result with.
        // Its result is then fed back with receiveResult, which is what sends the new topDoc to
        // the server.
        val edit = Robolectric.buildActivity(TopicTopTitleEditActivity::class.java, asked.intent).setup().get()
        edit.binding.edit.setText("本周必读")
        edit.findViewById<View>(R.id.right_text_layout).performClick()
        shadowOf(admin).receiveResult(asked.intent, shadowOf(edit).resultCode, shadowOf(edit).resultIntent)
        // The JsonObject that post() returned is polled directly for topDoc.
        idleUntil { post.has("topDoc") }
        assertEquals("本周必读", post["topDoc"].asString)

        sheet(admin).tap(R.id.other_recycler, "管理")
        (ShadowDialog.getLatestDialog() as android.app.Dialog).tap(R.id.other_recycler, "移出话题")
        // Removing the post from the topic has to empty its topicIds array.
        idleUntil { post.getAsJsonArray("topicIds").size() == 0 }
        assertEquals("移除话题成功", toast())
        // out of the topic, the post is no longer topped in it
        sheet(admin).tap(R.id.other_recycler, "管理")
        val menu = (ShadowDialog.getLatestDialog() as android.app.Dialog).labels(R.id.other_recycler)
        // With the post out of the topic, neither topping item may remain in the 管理 sheet.
        assertFalse(menu.contains("编辑置顶标题") || menu.contains("取消置顶"))
    }
}
