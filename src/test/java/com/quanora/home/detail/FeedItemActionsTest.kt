/*
 * Drives the home feed and checks where each tap in a row leads. A followed author gets three
 * posts on the stub server: a text post with a topic, a link and a tag, a one-image post and a
 * video post. The home fragment is then hosted and the boutique list is read once it holds more
 * than ten models. The private part helper finds the view of the row whose model matches. Each
 * check taps a view inside that row and compares routeAsked() with the expected activity class
 * name, while the like check polls the server store. The last part switches the pager to the
 * attention list and plays a video there.
 */
package com.quanora.home.detail

import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyViewHolder
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.quanora.find.topic.activity.TopicActivity
import com.quanora.home.R
import com.quanora.home.activity.HomeDetailActivity
import com.quanora.home.activity.TagListActivity
import com.quanora.home.activity.content.item.list.ContentItem
import com.quanora.home.activity.content.item.list.ListItem
import com.quanora.home.activity.content.model.list.ListCommentModel
import com.quanora.home.activity.content.model.list.ListShortPlaintModel
import com.quanora.home.activity.content.model.list.ListSingleImageModel
import com.quanora.home.activity.content.model.list.ListTopicModel
import com.quanora.home.fragment.AttentionFragment
import com.quanora.home.fragment.boutique.NewBoutiqueFragment
import com.quanora.home.host
import com.quanora.home.model.item.VideoModel
import com.quanora.common.adapter.UniversalAdapter
import com.quanora.user.activity.SimpleWebActivity
import com.quanora.user.gsyvideoplayer.GsyVideoActivity
import com.quanora.user.photoview.MyPhotoView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class FeedItemActionsTest : DetailTestBase() {

    /** The view of the list's part whose model [matches], the list laid out tall enough to show them all. */
    private fun part(list: RecyclerView, matches: (Any?) -> Boolean): View {
        // An exact height of 8000 pixels makes the list create a child view for every row in one
        // layout pass. With layOut's 1920 pixels, rows below the screen would have no child, and
        // first would throw NoSuchElementException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 8000)
        // An Epoxy holder's model is unwrapped from ListItem or ContentItem before it is matched,
        // and any other Epoxy model is matched as it is. For any other holder, the data of the
        // UniversalAdapter model at the holder's adapter position is matched.
        return (0 until list.childCount).map { list.getChildAt(it) }.first { child ->
            when (val holder = list.getChildViewHolder(child)) {
                is EpoxyViewHolder -> matches(when (val item = holder.model) {
                    is ListItem -> item.model
                    is ContentItem -> item.model
                    else -> item
                })
                else -> matches((list.adapter as UniversalAdapter).itemModels[holder.adapterPosition].data)
            }
        }
    }

    @Test
    fun feedItemsOpenTheDetailPicturesTopicTagAndLinksPlayVideosAndLikeThePost() {
        val me = logIn()
        val author = user("作者")
        // The follow is what puts the author's posts in the attention list used at the end of this
        // test.
        follow(me, author)
        val topic = server.store.topics.values.first()
        val tag = server.store.tags.values.first()
        // The text post carries the topic in # marks and an anchor whose text is 攻略. topicIds and
        // tagIds are added so the post also gets a topic row and a tag chip in its comment bar.
        val text = post(author, "#${topic["topic"].asString}# 看 <a href=\"https://m.quanora.example/guide\">攻略</a>", 3).apply {
            add("topicIds", JsonArray().apply { add(topic["topicId"]) })
            add("tagIds", JsonArray().apply { add(tag["id"]) })
        }
        post(author, "一张图", 2).add("images", JsonArray().apply {
            add(JsonObject().apply { addProperty("imageUrl", "image/1.png"); addProperty("width", 300); addProperty("height", 200) })
        })
        // showType 2 with a video and a cover is the video post that the attention list plays
        // below.
        post(author, "一段视频", 1).apply { addProperty("showType", 2); addProperty("video", "video/v.mp4"); addProperty("cover", "image/c.png") }

        val home = host(ARouter.getInstance().build("/home/fragment_home").navigation() as Fragment)
        // The condition is never true, so this only idles for the helper's full 300 before the
        // child fragments are looked up.
        idleUntil(300) { false }
        val boutique = home.childFragmentManager.fragments.first { it is NewBoutiqueFragment } as NewBoutiqueFragment
        idleUntil { boutique.adapter.models.size > 10 }
        val list = boutique.view!!.findViewById<RecyclerView>(R.id.recycler)

        // The row is matched by articleId because the list may hold other short plain rows.
        val textPart = part(list) { it is ListShortPlaintModel && it.data.articleId == text["articleId"].asString }
        textPart.performClick()
        assertEquals(HomeDetailActivity::class.java.name, routeAsked())
        val content = textPart.findViewById<TextView>(R.id.text_content)
        val spans = content.text as Spanned
        // The link is reached by calling onClick on the ClickableSpan that covers 攻略, since a
        // click on the whole TextView would not select that span.
        spans.getSpans(0, spans.length, ClickableSpan::class.java)
                .first { spans.subSequence(spans.getSpanStart(it), spans.getSpanEnd(it)).toString() == "攻略" }.onClick(content)
        assertEquals(SimpleWebActivity::class.java.name, routeAsked())
        part(list) { it is ListSingleImageModel }.findViewById<View>(R.id.image).performClick()
        assertEquals(MyPhotoView::class.java.name, routeAsked())
        part(list) { it is ListTopicModel }.performClick()
        assertEquals(TopicActivity::class.java.name, routeAsked())
        // The comment bar of the same article holds the tag chips and the like button, so it is
        // matched by articleId as well.
        val bar = part(list) { it is ListCommentModel && it.data.articleId == text["articleId"].asString }
        bar.findViewById<android.view.ViewGroup>(R.id.tags).getChildAt(0).performClick()
        assertEquals(TagListActivity::class.java.name, routeAsked())
        bar.findViewById<View>(R.id.praise_ll).performClick()
        // The like is first waited for in the store's likes set for me, and only then is the bar's
        // counter read as "1".
        idleUntil { server.store.likes[me]?.contains(text["articleId"].asString) == true }
        assertEquals("1", bar.findViewById<TextView>(R.id.praise_text).text.toString())

        // the older lists (the followed users' posts) play a video in the player, after the mobile network warning
        home.view!!.findViewById<ViewPager>(R.id.pager).currentItem = 0
        val attention = home.childFragmentManager.fragments.first { it is AttentionFragment }
        val old = attention.view!!.findViewById<RecyclerView>(R.id.recycler)
        // At least three rows are needed because the attention list shows the author's three
        // posts.
        idleUntil { (old.adapter?.itemCount ?: 0) >= 3 }
        part(old) { it is VideoModel }.findViewById<View>(R.id.play).performClick()
        // The sure button of the latest dialog has to be clicked before the player route is asked
        // for.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.sure).performClick()
        assertEquals(GsyVideoActivity::class.java.name, routeAsked())
    }
}
