/*
 * Fetches one page of hot-search results for a keyword and hands them back as adapter item models
 * through a callback. The request body carries the keyword, the page and a fixed page size of 10.
 * On success each returned entity is turned into items by HomeItemUtils.addItem, pageInfo records
 * the page and total, and the list goes to result. A failure passes null, so callers can tell an
 * error from an empty page.
 */
package com.quanora.search.model

import com.quanora.common.activity.BaseActivity
import com.quanora.common.adapter.UniversalAdapter
import com.quanora.common.extend.ItemBindingBuilder
import com.quanora.home.entity.IndexEntity
import com.quanora.home.service.HomeItemService
import com.quanora.home.utils.HomeItemUtils
import com.quanora.search.service.SearchApiService
import com.quanora.user.network.JsonCallback
import com.quanora.user.service.PageInfo
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call

class HotSearchModel(val activity: BaseActivity) {
    private val service: SearchApiService by lazy { SearchApiService.create() }
    /**
     * Created on first use and updated only by a non-empty successful response.
     */
    val pageInfo: PageInfo by lazy { PageInfo() }
    fun getHotSearchList(page: Int, keyword: String, result:(List<UniversalAdapter.MultiItemModel<*>>?) -> Unit) {
        val map = mapOf(
                "keyword" to keyword,
                "page" to page,
                "pageSize" to 10
        )
        service.getHotSearchList(ItemBindingBuilder.toRequestBody(map)).enqueue(object: JsonCallback<IndexEntity>(IndexEntity::class.java){
            override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, entity: IndexEntity?) {
                val list = arrayListOf<UniversalAdapter.MultiItemModel<*>>()
                // A null entity or an empty list still calls result, with an empty list, and
                // leaves pageInfo unchanged.
                if (entity != null && entity.list.isNotEmpty()) {
                    // Each entity is added with the "search" source, an id of -1 and the current
                    // keyword.
                    entity.list.forEach { model ->
                        HomeItemUtils.addItem(model, list as MutableList<Any>, HomeItemService.create(), true, "search", id = -1L, keyword = keyword)
                    }
                    pageInfo.setPageInfo(entity.page, entity.totalPage)
                    result(list)
                } else {
                    result(list)
                }
            }
            override fun onFailure(isCanceled: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {
                super.onFailure(isCanceled, code, call, t)
                result(null)
            }
        })
    }

}
