/*
 * Checks the category tree and a category page. The tree shows the first five of the 游戏
 * sub-categories plus 更多. A tap starts HomeClassifyActivity, which the test builds from the
 * recorded intent. Its first tab lists only category 11's posts, newest first. Choosing sort 0 in
 * the sort header is expected to reorder them so the most liked comes first.
 */
package com.quanora.home

import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import com.quanora.common.adapter.UniversalAdapter
import com.quanora.home.activity.HomeClassifyActivity
import com.quanora.home.activity.content.item.list.BoutiqueItem
import com.quanora.home.fragment.ClassifyFragment
import com.quanora.home.fragment.classify.NewClassifyDetailFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class CategoriesTest : HomeTestBase() {

    /**
     * Reads the content of each BoutiqueItem model in adapter order; other models such as the sort
     * header are skipped.
     */
    private fun posts(fragment: NewClassifyDetailFragment) =
            fragment.adapter.models.filterIsInstance<BoutiqueItem>().map { it.model.data.content }

    @Test
    fun aSubCategoryOpensItsCategoryPageWhoseTabsListThePostsBySort() {
        logIn()
        val author = user("作者")
        // Older but with 9 likes, so it leads only under the heat sort.
        post(author, "较早但很热", 30).apply { addProperty("categoryId", 11); addProperty("likeCount", 9) }
        post(author, "最新的", 5).addProperty("categoryId", 11)
        // Category 21 is another category, so this post must not appear in the tab.
        post(author, "别的分类", 1).addProperty("categoryId", 21)

        val tree = host(ClassifyFragment())
        val list = shown(tree.view!!.findViewById<RecyclerView>(R.id.recycler), 10)
        val items = (list.adapter as UniversalAdapter).itemModels
        // "游戏" has seven sub-categories: the first five, then "更多"
        assertEquals(listOf("角色扮演", "射击", "策略", "休闲", "动作", "更多"), items.subList(1, 7).map { it.data })
        // Item 1 is 角色扮演, which becomes the category page's first tab.
        tap(list, 1)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(HomeClassifyActivity::class.java.name, intent.component!!.className)

        val page = Robolectric.buildActivity(HomeClassifyActivity::class.java, intent).setup().get()
        val pager = page.findViewById<ViewPager>(R.id.pager)
        // Seven tabs, one per sub-category of the category.
        assertEquals(7, pager.adapter!!.count)
        assertEquals("角色扮演", pager.adapter!!.getPageTitle(0))
        val tab = (pager.adapter as FragmentPagerAdapter).getItem(0) as NewClassifyDetailFragment
        idleUntil { posts(tab).size == 2 }
        assertEquals(listOf("最新的", "较早但很热"), posts(tab))

        // Laying out three items gives the sort header a view holder, which tap needs.
        val sortList = shown(tab.recyclerView!!, 3)
        tap(sortList, tab.adapter.indexOfModel(tab.adapter.models.first { it is SortHeaderBinding }))
        // Choice 0 is expected to be the heat sort, as the new order shows.
        chooseSort(0)
        idleUntil { posts(tab).firstOrNull() == "较早但很热" }
        assertEquals(listOf("较早但很热", "最新的"), posts(tab))
    }
}
