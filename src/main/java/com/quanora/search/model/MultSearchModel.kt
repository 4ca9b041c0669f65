/*
 * Builds the combined search results for a keyword in two chained requests. getMultSearchList
 * turns topics, users and articles into MultiItemModel rows. When any of those groups is present,
 * it passes the same list to getNewSearchList, which appends a page of latest articles and then
 * calls the result callback. getTopicModel and getUserModel build single rows whose margins depend
 * on which groups exist. pageInfo is shared across calls and is set only by a non-empty
 * latest-articles page.
 */
package com.quanora.search.model

import com.quanora.common.activity.BaseActivity
import com.quanora.common.adapter.UniversalAdapter.MultiItemModel
import com.quanora.common.extend.toRequestBody
import com.quanora.common.util.ImageUrlHelper
import com.quanora.home.service.HomeItemService
import com.quanora.home.utils.HomeItemUtils
import com.quanora.search.R
import com.quanora.search.SearchResIds
import com.quanora.search.entity.HotSearchEntity
import com.quanora.search.entity.MultSearchEntity
import com.quanora.search.service.SearchApiService
import com.quanora.user.network.JsonCallback
import com.quanora.user.face.UserFaceModel
import com.quanora.user.info.UserInfo
import com.quanora.user.richtext.parser.CountFormatter
import com.quanora.user.richtext.parser.RichTextHelper
import com.quanora.user.richtext.entity.TopicItem
import com.quanora.user.richtext.entity.UserSearchItem
import com.quanora.user.richtext.model.RemindModel
import com.quanora.user.richtext.model.TopicModel
import com.quanora.user.service.PageInfo
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call

/**
 * 综合搜索
 */
class MultSearchModel(val activity: BaseActivity?) {

    private val service: SearchApiService by lazy {
        SearchApiService.create()
    }
    /**
     * Holds the page and total page count from the last non-empty latest-articles response.
     */
    val pageInfo by lazy {
        PageInfo()
    }

    /**
     * 获取综合搜索列表
     */
    fun getMultSearchList(page: Int, keyword: String, result: (List<MultiItemModel<*>>?) -> Unit) {
        // Only the keyword is sent here; page is just forwarded to getNewSearchList.
        service.getMultSearchList(mapOf("keyword" to keyword).toRequestBody()).enqueue(object : JsonCallback<MultSearchEntity>(MultSearchEntity::class.java) {
            override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, entity: MultSearchEntity?) {
                val list = mutableListOf<MultiItemModel<*>>()

                // A null entity, or one with all three groups empty, skips the second request and
                // yields an empty list.
                if (entity != null && (entity.users.isNotEmpty() || entity.topics.isNotEmpty() || entity.articles.isNotEmpty())) {
                    // A topic gets a bottom margin only when there are no users, and a user gets a
                    // top margin only when there are no topics.
                    entity.topics.forEach { list.add(getTopicModel(it, entity.users.isEmpty())) }
                    entity.users.forEach { list.add(getUserModel(it, entity.topics.isEmpty())) }
                    entity.articles.forEach {
                        val index = entity.articles.indexOf(it)
                        // With 4 articles the tags are serarch_top, search, serarch_button,
                        // search; with 2 they are serarch_top_no, search.
                        val from = if (index == 0) {
                            if (entity.articles.size >= 3) "serarch_top" else "serarch_top_no"
                        } else {
                            if (index == 2 && entity.articles.size >= 3) "serarch_button" else "search"
                        }
                        HomeItemUtils.addItem(it, list as MutableList<Any>, HomeItemService.create(), true, from, id = -1L, keyword = keyword)
                    }
                    // result is not called here; getNewSearchList calls it with this list, or with
                    // null if its own request fails, which drops these rows.
                    getNewSearchList(page, keyword, list, result)
                    return
                }
                result(list)
            }

            override fun onFailure(isNetworkError: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {
                super.onFailure(isNetworkError, code, call, t)
                result(null)
            }
        })
    }

    /**
     * 获取最新文章列表
     */
    fun getNewSearchList(page: Int, keyword: String, list: MutableList<MultiItemModel<*>>, result: (List<MultiItemModel<*>>?) -> Unit) {
        // Asks for 10 latest articles per page; list is the caller's list and is extended, not
        // copied.
        service.getNewSearchList(mapOf("keyword" to keyword, "page" to page, "pageSize" to 10).toRequestBody()).enqueue(object : JsonCallback<HotSearchEntity>(HotSearchEntity::class.java) {
            override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, entity: HotSearchEntity?) {
                // An empty page returns the list unchanged and leaves pageInfo as it was.
                if (entity == null || entity.list.isEmpty()) {
                    result(list)
                    return
                }

                pageInfo.setPageInfo(entity.page, entity.totalPage)

                // The header row, with variable id -1 and no data, is added only on the first
                // page.
                if (entity.page == 1) {
                    list.add(MultiItemModel(R.layout.layout_search_new_item, -1, null))
                }
                entity.list.forEach { HomeItemUtils.addItem(it, list as MutableList<Any>, HomeItemService.create(), true, "search", id = -1L, keyword = keyword) }
                result(list)
            }

            override fun onFailure(isNetworkError: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {
                super.onFailure(isNetworkError, code, call, t)
                result(null)
            }
        })
    }

    /**
     * 获取话题
     */
    fun getTopicModel(data: TopicItem, hasMargin: Boolean): MultiItemModel<Any> {
        // The second argument is true when the topic's master user is not the current user.
        val model = TopicModel(null, data.topicMasterUserId != UserInfo.uid, data.topicId, data)
        model.image.set(ImageUrlHelper.thumbnailUrl(data.imageUrl))
        model.topic.set(RichTextHelper.format(data.topic, 15, "#", "#").toString())
        model.readCount.set(CountFormatter.formatCount(data.readCount))
        model.attendCount.set(CountFormatter.formatCount(data.attendCount))
        model.gameCount.set(CountFormatter.formatCount(data.gameCount))
        model.isAttention.set(data.followed)
        model.marginTop.set(true)
        model.marginButtom.set(hasMargin)
        model.primary.set(data.primary)
        return MultiItemModel(R.layout.item_search_topic, SearchResIds.variableId, model)
    }

    /**
     * 获取用户
     */
    fun getUserModel(data: UserSearchItem, hasMargin: Boolean): MultiItemModel<Any> {
        // The flag is true when the listed user is not the current user.
        val model = RemindModel(null, data.userId != UserInfo.uid, data.userId.toString(), data)
        val item = MultiItemModel<Any>(R.layout.item_search_remind, SearchResIds.variableId, model)
        val face = UserFaceModel()
        face.setUserInfo(data.avatar, data.userGroupType, data.userId.toString())
        // The row binds a second variable, the avatar model under avatarVariableId, besides the
        // RemindModel under variableId.
        item.variableIds.add(Pair(SearchResIds.avatarVariableId, face))
        model.nick.set(data.nickname)
        model.isAttention.set(data.followed)
        model.marginTop.set(hasMargin)
        model.marginButtom.set(true)
        return item
    }


}
