/*
 * Checks the lists of fans, followed users and followed topics against a stub server with a
 * logged-in user. Follow relations and topic follows are written straight into the server's store
 * before each list opens. Rows are then read and tapped through the list helpers. Taps that open
 * another page are checked through routeAsked.
 */
package com.quanora.centre

import android.view.View
import android.widget.TextView
import com.quanora.centre.activity.topics.FollowTopicsActivity
import com.quanora.centre.activity.user.UserSpaceActivity
import com.quanora.centre.activity.users.FansActivity
import com.quanora.centre.activity.users.FollowActivity
import com.quanora.user.idleUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.ApiServer

@RunWith(RobolectricTestRunner::class)
class FollowListsTest {
    private lateinit var server: ApiServer

    @After
    fun stop() = server.stop()

    @Test
    fun fansAreFollowedBackAndTheFollowedAreListedAndOpenTheirSpace() {
        val (api, me) = centreSetup()
        server = api
        val fan = addUser(server, "粉丝", "13800000002")
        val star = addUser(server, "大神", "13800000003")
        follow(server, fan, me)
        follow(server, me, star)

        FansActivity.navigate(me, 7)
        val fans = started(FansActivity::class.java).list().awaitItems(1)
        val button = fans.row(0).findViewById<TextView>(R.id.user_attention)
        assertEquals("粉丝", fans.row(0).findViewById<TextView>(R.id.user_nickname).text.toString())
        // The fan is not yet followed back, so the button offers to follow.
        assertEquals("关注", button.text.toString())
        button.performClick()
        idleUntil { button.text == "互相关注" }
        // After the tap, the server's store records the user following the fan back.
        assertTrue(server.store.followedUsers[me]!!.contains(fan))

        FollowActivity.navigate(me, 6)
        // Two rows are expected: the user followed from the start and the fan followed back above,
        // in any order.
        val followed = started(FollowActivity::class.java).list().awaitItems(2)
        val rows = (0..1).map { followed.row(it).findViewById<TextView>(R.id.user_nickname).text.toString() }
        assertEquals(setOf("粉丝", "大神"), rows.toSet())
        // Tapped at the position found by nickname, because row order is not assumed.
        followed.row(rows.indexOf("大神")).performClick()
        assertEquals(UserSpaceActivity::class.java.name, routeAsked())
    }

    @Test
    fun followedTopicsAreListedAndOpenTheTopic() {
        val (api, me) = centreSetup()
        server = api
        // Replaces the user's topic set with two ids; the second must exist in the store's topics
        // map, because its name is read back from there.
        server.store.followedTopics[me] = java.util.concurrent.ConcurrentHashMap.newKeySet<String>().apply { add("5001"); add("5003") }
        FollowTopicsActivity.launch(me)
        val topics = started(FollowTopicsActivity::class.java).list().awaitItems(2)
        val name = topics.row(1).findViewById<TextView>(R.id.topic_name).text.toString()
        assertEquals(server.store.topics["5003"]!!.get("topic").asString, name)
        topics.row(1).performClick()
        // The topic page may be reported as its route path, when the route is not in the build, or
        // as the class of the activity started.
        assertTrue(routeAsked() in setOf("/find/topicActivity", "com.quanora.find.topic.activity.TopicActivity"))
    }
}
