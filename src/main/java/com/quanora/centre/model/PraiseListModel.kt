/*
 * Fetches one page of articles from the service's getArticleByPraise call and hands them to the
 * caller as list items through a callback. The request body carries the page number and a fixed
 * page size of 10. On success, the response updates pageInfo with the current and total pages.
 * Each returned entry is then added to the result by HomeItemUtils.addItem.
 */
package com.quanora.centre.model

import com.quanora.common.activity.BaseActivity
import com.quanora.common.extend.ItemBindingBuilder
import com.quanora.common.model.ObservableModel
import com.quanora.home.service.HomeItemService
import com.quanora.home.utils.HomeItemUtils
import com.quanora.user.network.JsonCallback
import com.quanora.user.service.PageInfo
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call

class PraiseListModel(val activity: BaseActivity) : ObservableModel() {

    private val service by lazy { HomeItemService.create() }
    val pageInfo by lazy { PageInfo() }

    fun getPraiseListData(page: Int, listener: (list: List<*>?) -> Unit) {
        val list = mutableListOf<Any>()
        val map = mapOf(Pair("page", page), Pair("pageSize", 10))
        service.getArticleByPraise(ItemBindingBuilder.toRequestBody(map)).enqueue(object : JsonCallback<com.quanora.home.entity.IndexEntity>(com.quanora.home.entity.IndexEntity::class.java) {
            override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, entity: com.quanora.home.entity.IndexEntity?) {
                // A successful call with no parsed entity still answers with the empty list, so
                // the caller can tell it apart from a failure, which answers null.
                entity ?: let {
                    listener.invoke(list)
                    return
                }
                pageInfo.setPageInfo(entity.page, entity.totalPage)
                entity.list.forEach {
                    HomeItemUtils.addItem(it, list, service, true, "my_praise_list", false, null, -1L)
                }
                listener.invoke(list)
            }

            override fun onFailure(isCanceled: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {
                super.onFailure(isCanceled, code, call, t)
                listener.invoke(null)
            }
        })
    }

}
