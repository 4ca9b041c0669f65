/*
 * Drives the search screens through the router against an ApiServer whose store each test seeds
 * with users, posts and topics. Each test opens a screen with open, which builds an ARouter
 * request with string extras and then takes the activity that request started; server answers
 * arrive on other threads, so every check first waits with idleUntil for a visible state and only
 * then asserts. rows turns a list's UniversalAdapter items into layout-and-key pairs, so a whole
 * list's kinds and order are compared in one assertion. start runs editSetup before each test, and
 * stop shuts that test's server after it.
 */
package com.quanora.search

import android.databinding.DataBindingUtil
import android.support.design.widget.TabLayout
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.quanora.centre.activity.content.SearchWorkListFragment
import com.quanora.common.adapter.UniversalAdapter
import com.quanora.home.model.include.HomeItemModel
import com.quanora.search.activity.ClassifySearchActivity
import com.quanora.search.activity.HotSearchActivity
import com.quanora.search.activity.MainSearchActivity
import com.quanora.search.activity.NetSearchActivity
import com.quanora.search.databinding.ActivityMainSearchBinding
import com.quanora.search.fragment.MultSearchFragment
import com.quanora.search.fragment.UserSearchFragment
import com.quanora.user.databinding.ItemSearchNewTopicBinding
import com.quanora.user.databinding.ItemSearchRemindBinding
import com.quanora.user.databinding.ItemSearchTopicBinding
import com.quanora.user.idleUntil
import com.quanora.user.richtext.addUser
import com.quanora.user.richtext.editSetup
import com.quanora.user.richtext.model.RemindModel
import com.quanora.user.richtext.model.TopicModel
import com.quanora.user.richtext.started
import com.quanora.user.richtext.tapRow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.ApiServer
import stubserver.HomeEndpoints

@RunWith(RobolectricTestRunner::class)
class SearchTest {
    /**
     * Both fields are filled from editSetup's pair in start, so they hold a value before any test
     * body runs.
     */
    private lateinit var server: ApiServer
    private var me = 0L

    @Before
    fun start() {
        // editSetup returns the server first and the logged-in user's id second; me is then the id
        // that follows are stored under in followedUsers.
        editSetup().let { server = it.first; me = it.second }
    }

    @After
    fun stop() = server.stop()

    /**
     * Every extra is added as a string extra. navigation() is given no context, so the router uses
     * the Application it holds, and started(cls) then gives back the activity of cls from the
     * request it recorded.
     */
    private fun <T : FragmentActivity> open(path: String, cls: Class<T>, vararg extras: Pair<String, String>): T {
        val card = ARouter.getInstance().build(path)
        extras.forEach { card.withString(it.first, it.second) }
        card.navigation()
        return started(cls)
    }

    /**
     * The text is set before the key is sent, so the listener reads the new keyword. Only
     * ACTION_DOWN is sent, so the screen has to act on the key going down, since no key up
     * follows.
     */
    private fun enter(search: EditText, text: String) {
        search.setText(text)
        search.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
    }

    /**
     * A row has a view holder only once it is laid out, so the wait comes first. The two !! fail
     * the test if the row never appears before idleUntil gives up or if its item view is not a
     * binding root.
     */
    private fun <T : android.databinding.ViewDataBinding> row(list: RecyclerView, position: Int): T {
        idleUntil { list.findViewHolderForAdapterPosition(position) != null }
        return DataBindingUtil.getBinding(list.findViewHolderForAdapterPosition(position)!!.itemView)!!
    }

    /** The list a page or fragment shows. */
    private fun list(view: View): RecyclerView? = view as? RecyclerView
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { list(group.getChildAt(it)) } }

    /** A stored post by [author] with [likes], written [minutesAgo]. */
    private fun post(author: Long, content: String, likes: Int, minutesAgo: Int): String =
            HomeEndpoints.addPost(server.store, author, content, System.currentTimeMillis() - minutesAgo * 60_000L)
                    .apply { addProperty("likeCount", likes) }.get("articleId").asString

    /** What the rows of [list] show: the layout and the user, topic or post of each. */
    private fun rows(list: RecyclerView): List<Pair<Int, Any?>> = (list.adapter as UniversalAdapter).itemModels.map {
        // Each row is keyed by the field that names what it shows: a RemindModel gives the
        // nickname, a TopicModel the topic, a HomeItemModel the articleId, EmptyViewParams its
        // explain text, and anything else itself. This is why the divider row of
        // layout_search_new_item compares as null in the results test.
        it.layoutRes to when (val data = it.data) {
            is RemindModel -> data.entity.nickname
            is TopicModel -> data.entity.topic
            is HomeItemModel -> data.articleId
            is com.quanora.common.base.loader.EmptyViewParams -> data.explain
            else -> data
        }
    }

    @Test
    fun searchHomeShowsHotWordsKeepsHistoryAndOpensTheResults() {
        val home = open("/search/main_search_activity", MainSearchActivity::class.java)
        // getBinding returns null for a view that is not a binding root, so the parent of
        // search_bar has to be the layout's root for this !! to hold.
        val binding = DataBindingUtil.getBinding<ActivityMainSearchBinding>(home.findViewById<View>(R.id.search_bar).parent as View)!!
        // Hot words come from the server, so the check waits until at least one word view exists.
        idleUntil { binding.hotSearch.hotWords.childCount > 0 }
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.hot_search).visibility)
        assertEquals("原神", (binding.hotSearch.hotWords.getChildAt(0) as TextView).text.toString())

        // An empty keyword must only show the toast below and start nothing.
        enter(binding.searchBar.search, "")
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast())
        // nextStartedActivity removes the intent it returns, so null here means no activity was
        // started by the empty search.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity == null)

        // A keyword starts ClassifySearchActivity with that text in its "keyword" extra.
        enter(binding.searchBar.search, "像素")
        val results = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(ClassifySearchActivity::class.java.name, results.component!!.className)
        assertEquals("像素", results.getStringExtra("keyword"))
        // Tapping the hot word at index 1 searches that word, as the extra of the next started
        // activity shows.
        binding.hotSearch.hotWords.getChildAt(1).performClick()
        assertEquals("独立游戏", shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.getStringExtra("keyword"))

        // the history is kept: a new search page shows it, the newest first
        val again = open("/search/main_search_activity", MainSearchActivity::class.java)
        val history = again.findViewById<android.view.ViewGroup>(R.id.history_root)
        // Two searches were made, so the history has two entries: the last one, a hot word, comes
        // first.
        idleUntil { history.childCount == 2 }
        assertEquals("独立游戏", history.getChildAt(0).findViewById<TextView>(R.id.content_tv).text.toString())
        assertEquals("像素", history.getChildAt(1).findViewById<TextView>(R.id.content_tv).text.toString())
    }

    @Test
    fun resultsShowEachKindAndANewKeywordReachesEveryTab() {
        val painter = addUser(server, "像素画师")
        // Ages and likes are set so the two orders differ: house has more likes (5 against 1) but
        // is older (30 minutes against 1).
        val cat = post(painter, "今天画了像素猫", 1, 1)
        val house = post(painter, "像素风的小屋", 5, 30)
        // The third post lacks the keyword and so shows in neither part of the results.
        post(painter, "无关的一篇", 9, 2)
        val results = open("/search/classify_search_activity", ClassifySearchActivity::class.java, "keyword" to "像素")
        val tabs = results.findViewById<TabLayout>(R.id.tab_layout)
        assertEquals(listOf("话题", "作品", "用户"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        val fragments = results.supportFragmentManager.fragments
        val all = list(fragments.first { it is MultSearchFragment }.view!!)!!
        // 7 rows: 1 topic, 1 user, the 2 matching posts by likes (house 5, then cat 1), the
        // divider, then the same 2 by age (cat 1 minute old, then house 30).
        idleUntil { all.adapter!!.itemCount == 7 }
        // topics, users, the hottest posts, then the newest
        assertEquals(listOf(R.layout.item_search_topic to "像素艺术", R.layout.item_search_remind to "像素画师",
                com.quanora.home.R.layout.item_home_plainttext to house, com.quanora.home.R.layout.item_home_plainttext to cat,
                R.layout.layout_search_new_item to null,
                com.quanora.home.R.layout.item_home_plainttext to cat, com.quanora.home.R.layout.item_home_plainttext to house), rows(all))
        // The user tab loads its own list, with the one matching user.
        val users = list(fragments.first { it is UserSearchFragment }.view!!)!!
        idleUntil { users.adapter!!.itemCount == 1 }

        // A new keyword typed on the results page must reach every tab, not only the visible one.
        enter(results.findViewById(R.id.search), "画师")
        // For the new keyword only the user matches, so the combined list shrinks to 1 row.
        idleUntil { all.adapter!!.itemCount == 1 }
        assertEquals(listOf(R.layout.item_search_remind to "像素画师"), rows(all))
        // The user tab can still show the old answer when the combined list has changed, so it
        // gets its own wait before the assertion.
        idleUntil { rows(users) == listOf(R.layout.item_search_remind to "像素画师") }
        assertEquals(listOf(R.layout.item_search_remind to "像素画师"), rows(users))
        // The works tab is checked through the keyword field it holds.
        assertEquals("画师", (fragments.first { it is SearchWorkListFragment } as SearchWorkListFragment).keyword)
    }

    @Test
    fun userResultsFollowAUserAndInPickModeATapClosesThePage() {
        addUser(server, "小明")
        val hong = addUser(server, "小红")
        val results = open("/search/classify_search_activity", ClassifySearchActivity::class.java, "keyword" to "小红")
        val users = list(results.supportFragmentManager.fragments.first { it is UserSearchFragment }.view!!)!!
        idleUntil { users.adapter!!.itemCount == 1 }
        val row = row<ItemSearchRemindBinding>(users, 0)
        assertEquals("小红", row.nick.text.toString())
        row.attention.performClick()
        // followedUsers has no entry for me before the first follow, hence the null-safe check.
        idleUntil { server.store.followedUsers[me]?.contains(hong) == true }

        // In pick mode NetSearchActivity lists users only; the keyword matches both stored users,
        // so 2 rows are expected.
        val pick = open("/search/net_search_activity", NetSearchActivity::class.java, "type" to "user", "keyword" to "小")
        val found = list(pick.findViewById(R.id.container))!!
        idleUntil { found.adapter!!.itemCount == 2 }
        assertEquals("\"小\"相关的用户", pick.findViewById<TextView>(R.id.tips).text.toString())
        // The follow button is hidden in pick mode.
        assertEquals(View.GONE, row<ItemSearchRemindBinding>(found, 0).attention.visibility)
        // Tapping a user in pick mode finishes the page.
        tapRow(found, 1)
        assertTrue(pick.isFinishing)
    }

    @Test
    fun topicResultsListTheTopicsOfTheKeywordAndANewOne() {
        // eleven topics hold the word: two pages, and above the first the entry for a new topic "#游戏#"
        val seeded = server.store.topics.values.first { it.get("topic").asString == "游戏开发" }
        (1..5).forEach { i -> server.store.topics["60$i"] = seeded.deepCopy().apply { addProperty("topicId", "60$i"); addProperty("topic", "游戏$i") } }
        // The five copies get ids 601 to 605 and the topics 游戏1 to 游戏5, each matching the keyword.
        val page = open("/search/net_search_activity", NetSearchActivity::class.java, "type" to "topic", "keyword" to "游戏")
        val topics = list(page.findViewById(R.id.container))!!
        // 11 rows are the new-topic entry plus the ten topics of the first page.
        idleUntil { topics.adapter!!.itemCount == 11 }
        assertEquals("\"游戏\"相关的话题", page.findViewById<TextView>(R.id.tips).text.toString())
        assertEquals("游戏", page.findViewById<TextView>(R.id.title_text).text.toString())
        assertEquals("#游戏#", row<ItemSearchNewTopicBinding>(topics, 0).topic.text.toString())
        assertTrue(row<ItemSearchTopicBinding>(topics, 1).topic.text.toString().contains("游戏"))
        topics.scrollToPosition(10) // the list's end: the second page comes, without a second new topic
        // The second page adds the one remaining topic: 12 rows in all, with still only one
        // new-topic entry.
        idleUntil { topics.adapter!!.itemCount >= 12 }
        assertEquals(12, topics.adapter!!.itemCount)
        assertEquals(1, rows(topics).count { it.first == R.layout.item_search_new_topic })
        topics.scrollToPosition(0)
        // Row 0 is the new-topic entry; tapping it finishes the page with the topic, in hashes, in
        // the result intent's "topic" extra.
        tapRow(topics, 0)
        assertTrue(page.isFinishing)
        assertEquals("#游戏#", shadowOf(page).resultIntent.getStringExtra("topic"))
    }

    @Test
    fun hotArticlesOfAKeywordTheMostLikedFirst() {
        val painter = addUser(server, "像素画师")
        val cat = post(painter, "今天画了像素猫", 1, 1)
        val house = post(painter, "像素风的小屋", 5, 30)
        post(painter, "无关的一篇", 9, 2)
        val page = open("/search/hot_search_activity", HotSearchActivity::class.java, "keyword" to "像素")
        val list = page.findViewById<RecyclerView>(R.id.recycler)
        // Only the two posts with the keyword are listed.
        idleUntil { list.adapter!!.itemCount == 2 }
        assertEquals("热门", page.findViewById<TextView>(R.id.title_text).text.toString())
        // Most liked first: house (5 likes) before cat (1 like).
        assertEquals(listOf(house, cat), rows(list).map { it.second })
    }
}
