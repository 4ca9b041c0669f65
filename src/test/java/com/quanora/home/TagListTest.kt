/*
 * Checks a tag's post list. Only tag 301's posts are listed, hottest first under the default 最热排序
 * header. Choosing sort 1 from the header is expected to put the newest first.
 */
package com.quanora.home

import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.quanora.common.adapter.UniversalAdapter
import com.quanora.home.activity.TagListActivity
import com.quanora.home.model.include.HomeItemModel
import com.google.gson.JsonArray
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class TagListTest : HomeTestBase() {

    private fun posts(list: RecyclerView) =
            (list.adapter as UniversalAdapter).itemModels.mapNotNull { (it.data as? HomeItemModel)?.data?.content }

    @Test
    fun aTagsPostsHottestFirstThenNewestFirstFromTheSortHeader() {
        logIn()
        val author = user("作者")
        // Older but with 7 likes, so it leads under the default hottest sort.
        post(author, "旧但热门", 60).apply { addProperty("likeCount", 7); add("tagIds", JsonArray().apply { add(301) }) }
        post(author, "新发布", 5).add("tagIds", JsonArray().apply { add(301) })
        // Without tag 301, so it must not appear.
        post(author, "没有这个标签", 1)

        TagListActivity.navigate("301", "开放世界")
        val intent = shadowOf(app).nextStartedActivity
        val page = Robolectric.buildActivity(TagListActivity::class.java, intent).setup().get()
        // At least three adapter items: the sort header at position 0 and the two tagged posts.
        val list = shown(page.findViewById(R.id.recycler), 3)
        idleUntil { posts(list).size == 2 }
        assertEquals("开放世界", page.findViewById<TextView>(R.id.title_text).text.toString())
        assertEquals(listOf("旧但热门", "新发布"), posts(list))

        val header = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("最热排序", header.findViewById<TextView>(R.id.sort_text).text.toString())
        header.performClick()
        // Choice 1 is expected to switch to newest first.
        chooseSort(1)
        idleUntil { posts(list).firstOrNull() == "新发布" }
        assertEquals(listOf("新发布", "旧但热门"), posts(list))
    }
}
