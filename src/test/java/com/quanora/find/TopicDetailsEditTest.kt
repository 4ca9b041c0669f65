/*
 * Exercises the topic details editor and the topic search and platform chooser it uses, each
 * against a stub server where topic 5001 is made the user's. The editor reads its starting topic
 * from the static TopicDetailsEditActivity.topicDetails, so that field is set before each launch.
 * The first test edits the brief, adds a game type from TopicSelectTypeActivity, and links a child
 * topic found through FindSearchTopicActivity. It then removes that child, saves, and checks the
 * stored topic. The other two tests check that the search and both choosers stay usable after
 * recreate(), with the search still handing its pick to the callback given to open.
 */
package com.quanora.find

import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.quanora.find.activity.TopicDetailsEditActivity
import com.quanora.find.activity.TopicSelectPlatformActivity
import com.quanora.find.activity.TopicSelectTypeActivity
import com.quanora.find.entity.DataMap
import com.quanora.find.entity.GameResp
import com.quanora.find.entity.TopicDetailsEntity
import com.quanora.find.topic.activity.FindSearchTopicActivity
import com.quanora.user.idleUntil
import com.quanora.user.richtext.entity.TopicItem
import com.quanora.user.richtext.started
import com.quanora.user.richtext.tapRow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.ApiServer

@RunWith(RobolectricTestRunner::class)
class TopicDetailsEditTest {
    private lateinit var server: ApiServer

    @After
    fun stop() = server.stop()

    @Test
    fun masterEditsBaseAndGameInfoLinksAChildTopicAndSaves() {
        val (api, me) = findSetup()
        server = api
        server.store.topics["5001"]!!.addProperty("topicMasterUserId", me)
        // The editor opened next shows this entity, and four rows are expected from it.
        TopicDetailsEditActivity.topicDetails = TopicDetailsEntity(topicId = "5001", topic = "原神", brief = "开放世界冒险", primary = 1,
                categoryValue = DataMap("游戏", "3"), gameResp = GameResp(company = "工作室"))
        ARouter.getInstance().build("/topic/new_topic_details_edit").navigation(RuntimeEnvironment.getApplication())
        val editor = started(TopicDetailsEditActivity::class.java)
        // The list belongs to the editor's fragment and is reached through the activity's field.
        val recycler = editor.topicDetailsEditFragment.recyclerView!!
        assertEquals(4, recycler.awaitItems(4))
        // Row 0 holds the base info with its edit box; row 1 holds the game info.
        val base = recycler.findViewHolderForAdapterPosition(0)!!.itemView
        base.findViewById<EditText>(R.id.edit).setText("新的简介")

        val game = recycler.findViewHolderForAdapterPosition(1)!!.itemView
        // type_add opens the type chooser as a separate activity; picking row 0 there adds one
        // view to type_linear back in the editor.
        game.findViewById<View>(R.id.type_add).performClick()
        val types = started(TopicSelectTypeActivity::class.java)
        val typeList = types.supportFragmentManager.fragments[0].view!!.findViewById<RecyclerView>(R.id.recycler)
        // Five types are awaited before the first is picked; the saved topic later shows its name,
        // 角色扮演.
        typeList.awaitItems(5)
        idleUntil { typeList.findViewHolderForAdapterPosition(0) != null }
        typeList.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(1, game.findViewById<LinearLayout>(R.id.type_linear).childCount)

        // Row 3 may lie outside the laid-out area, so the list is scrolled and the holder awaited
        // before its first child is clicked, which opens the topic search.
        recycler.scrollToPosition(3)
        idleUntil { recycler.findViewHolderForAdapterPosition(3) != null }
        (recycler.findViewHolderForAdapterPosition(3)!!.itemView as ViewGroup).getChildAt(0).performClick()
        val search = started(FindSearchTopicActivity::class.java)
        val found = search.findViewById<RecyclerView>(R.id.recycler)
        found.awaitItems(8)
        // Picking row 1 links that topic on the server and adds a fifth row to the editor.
        tapRow(found, 1)
        idleUntil { recycler.adapter!!.itemCount == 5 }
        val child = server.store.topics["5001"]!!.getAsJsonArray("childTopicIds")[0].asString
        // The expected child is the topic with the second highest readCount, matching row 1 of
        // results ordered by readCount from highest.
        assertEquals(server.store.topics.values.sortedBy { -it.get("readCount").asLong }[1].get("topicId").asString, child)

        // 移除 drops the child on the server and its row from the list
        recycler.scrollToPosition(4)
        // The new child row is at position 4, after the four starting rows.
        idleUntil { recycler.findViewHolderForAdapterPosition(4) != null }
        recycler.findViewHolderForAdapterPosition(4)!!.itemView.findViewById<View>(R.id.remove).performClick()
        idleUntil { recycler.adapter!!.itemCount == 4 }
        // Removal reaches the server before the editor saves: the child list is already empty
        // here.
        assertEquals(0, server.store.topics["5001"]!!.getAsJsonArray("childTopicIds").size())
        assertEquals(4, recycler.adapter!!.itemCount)

        // right_text saves the whole form, and the editor finishes once the save is done.
        editor.findViewById<View>(R.id.right_text).performClick()
        idleUntil { editor.isFinishing }
        val saved = server.store.topics["5001"]!!
        assertEquals("新的简介", saved.get("brief").asString)
        // The stored game type is the one picked at row 0 of the type chooser.
        assertEquals("角色扮演", saved.getAsJsonObject("gameResp").getAsJsonArray("gameTypeValues")[0].asJsonObject.get("name").asString)
        assertTrue(editor.isFinishing)
    }

    @Test
    fun aTopicSearchOpenedWithoutIdsSearchesAndPicksAfterTheScreenIsRecreated() {
        server = findSetup().first
        var picked: TopicItem? = null
        // Opened with both id arguments null; the lambda receives the TopicItem picked.
        FindSearchTopicActivity.open("原神", null, null) { picked = it }
        // Built from the intent open started, so the activity gets what open put in it.
        val screen = Robolectric.buildActivity(FindSearchTopicActivity::class.java,
                shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup()
        val field = screen.get().findViewById<EditText>(R.id.search)
        field.setText("独立")
        field.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        // Recreating after the search is sent checks that the results and the pick callback still
        // work on the new instance.
        screen.recreate()
        val search = screen.get()
        val found = search.findViewById<RecyclerView>(R.id.recycler)
        found.awaitItems(8)
        // Row 0 of the results for 独立 must be the topic 原神, and picking it finishes the search.
        tapRow(found, 0)
        assertEquals("原神", picked?.topic)
        assertTrue(search.isFinishing)
    }

    @Test
    fun theEditorAndThePlatformChooserStayOpenThroughARotationAndTheEditorSavesWhatWasTyped() {
        val (api, me) = findSetup()
        server = api
        server.store.topics["5001"]!!.addProperty("topicMasterUserId", me)
        // The chooser's entries are set statically before it is built; after recreate it must
        // still be open.
        TopicSelectPlatformActivity.setPlatforms(listOf("1" to "安卓"))
        val platforms = Robolectric.buildActivity(TopicSelectPlatformActivity::class.java).setup().recreate()
        assertFalse(platforms.get().isFinishing)

        TopicDetailsEditActivity.topicDetails = TopicDetailsEntity(topicId = "5001", topic = "原神", brief = "开放世界冒险", primary = 1,
                categoryValue = DataMap("游戏", "3"), gameResp = GameResp(company = "工作室"))
        // setup then recreate gives a new instance, read with get(); the edit and the save go to
        // that one.
        val screen = Robolectric.buildActivity(TopicDetailsEditActivity::class.java).setup().recreate()
        val editor = screen.get()
        val recycler = editor.topicDetailsEditFragment.recyclerView!!
        assertEquals(4, recycler.awaitItems(4))
        recycler.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<EditText>(R.id.edit).setText("新的简介")
        editor.findViewById<View>(R.id.right_text).performClick()
        idleUntil { editor.isFinishing }
        assertEquals("新的简介", server.store.topics["5001"]!!.get("brief").asString)
    }
}
