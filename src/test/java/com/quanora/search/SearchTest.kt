package com.quanora.search

import android.databinding.DataBindingUtil
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.quanora.search.activity.ClassifySearchActivity
import com.quanora.search.activity.MainSearchActivity
import com.quanora.search.activity.NetSearchActivity
import com.quanora.search.databinding.ActivityMainSearchBinding
import com.quanora.search.fragment.UserSearchFragment
import com.quanora.user.databinding.ItemSearchNewTopicBinding
import com.quanora.user.databinding.ItemSearchRemindBinding
import com.quanora.user.databinding.ItemSearchTopicBinding
import com.quanora.user.idleUntil
import com.quanora.user.richtext.addUser
import com.quanora.user.richtext.editSetup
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

@RunWith(RobolectricTestRunner::class)
class SearchTest {
    private lateinit var server: ApiServer
    private var me = 0L

    @Before
    fun start() {
        editSetup().let { server = it.first; me = it.second }
    }

    @After
    fun stop() = server.stop()

    private fun <T : FragmentActivity> open(path: String, cls: Class<T>, vararg extras: Pair<String, String>): T {
        val card = ARouter.getInstance().build(path)
        extras.forEach { card.withString(it.first, it.second) }
        card.navigation()
        return started(cls)
    }

    private fun enter(search: EditText, text: String) {
        search.setText(text)
        search.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
    }

    private fun <T : android.databinding.ViewDataBinding> row(list: RecyclerView, position: Int): T {
        idleUntil { list.findViewHolderForAdapterPosition(position) != null }
        return DataBindingUtil.getBinding(list.findViewHolderForAdapterPosition(position)!!.itemView)!!
    }

    /** The list a page or fragment shows. */
    private fun list(view: View): RecyclerView? = view as? RecyclerView
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { list(group.getChildAt(it)) } }

    @Test
    fun searchHomeShowsHotWordsKeepsHistoryAndOpensTheResults() {
        val home = open("/search/main_search_activity", MainSearchActivity::class.java)
        val binding = DataBindingUtil.getBinding<ActivityMainSearchBinding>(home.findViewById<View>(R.id.search_bar).parent as View)!!
        idleUntil { binding.hotSearch.hotWords.childCount > 0 }
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.hot_search).visibility)
        assertEquals("原神", (binding.hotSearch.hotWords.getChildAt(0) as TextView).text.toString())

        enter(binding.searchBar.search, "")
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast())
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity == null)

        enter(binding.searchBar.search, "像素")
        val results = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(ClassifySearchActivity::class.java.name, results.component!!.className)
        assertEquals("像素", results.getStringExtra("keyword"))
        binding.hotSearch.hotWords.getChildAt(1).performClick()
        assertEquals("独立游戏", shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.getStringExtra("keyword"))

        // the history is kept: a new search page shows it, the newest first
        val again = open("/search/main_search_activity", MainSearchActivity::class.java)
        val history = again.findViewById<android.view.ViewGroup>(R.id.history_root)
        idleUntil { history.childCount == 2 }
        assertEquals("独立游戏", history.getChildAt(0).findViewById<TextView>(R.id.content_tv).text.toString())
        assertEquals("像素", history.getChildAt(1).findViewById<TextView>(R.id.content_tv).text.toString())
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
        idleUntil { server.store.followedUsers[me]?.contains(hong) == true }

        val pick = open("/search/net_search_activity", NetSearchActivity::class.java, "type" to "user", "keyword" to "小")
        val found = list(pick.findViewById(R.id.container))!!
        idleUntil { found.adapter!!.itemCount == 2 }
        assertEquals("\"小\"相关的用户", pick.findViewById<TextView>(R.id.tips).text.toString())
        assertEquals(View.GONE, row<ItemSearchRemindBinding>(found, 0).attention.visibility)
        tapRow(found, 1)
        assertTrue(pick.isFinishing)
    }

    @Test
    fun topicResultsListTheTopicsOfTheKeywordAndANewOne() {
        val page = open("/search/net_search_activity", NetSearchActivity::class.java, "type" to "topic", "keyword" to "游戏")
        val topics = list(page.findViewById(R.id.container))!!
        // six topics hold the word, and above them the entry for a new topic "#游戏#"
        idleUntil { topics.adapter!!.itemCount == 7 }
        assertEquals("\"游戏\"相关的话题", page.findViewById<TextView>(R.id.tips).text.toString())
        assertEquals("游戏", page.findViewById<TextView>(R.id.title_text).text.toString())
        assertEquals("#游戏#", row<ItemSearchNewTopicBinding>(topics, 0).topic.text.toString())
        assertTrue(row<ItemSearchTopicBinding>(topics, 1).topic.text.toString().contains("游戏"))
        tapRow(topics, 0)
        assertTrue(page.isFinishing)
    }
}
