/*
 * Loads a page of the user's own articles, sending no userId, and turns each entry into display
 * items through HomeItemUtils.addItem. Unlike the other list models here, it does not touch the
 * activity's state. A null body yields an empty list, and a failure yields null, so the caller can
 * tell no data apart from an error.
 */
package com.quanora.centre.model

import com.quanora.common.activity.BaseActivity
import com.quanora.common.extend.ItemBindingBuilder
import com.quanora.common.model.ObservableModel
import com.quanora.home.entity.IndexEntity
import com.quanora.home.service.HomeItemService
import com.quanora.home.utils.HomeItemUtils
import com.quanora.user.network.JsonCallback
import com.quanora.user.service.PageInfo
import okhttp3.ResponseBody
import org.json.JSONObject

class MyListModel(val activity: BaseActivity) : ObservableModel() {


    val pageInfo: PageInfo by lazy { PageInfo() }

    private val service: HomeItemService by lazy {
        HomeItemService.create()
    }

    fun getMyListData(page: Int, listener: (List<Any>?) -> Unit) {
        // The list is created fresh for each call, so pages do not pile up between requests.
        val dataList: MutableList<Any> = mutableListOf()
        val builder = mapOf("page" to page, "pageSize" to 10)
        service.getArticleByMy(ItemBindingBuilder.toRequestBody(builder)).enqueue(object : JsonCallback<IndexEntity>(IndexEntity::class.java) {
            override fun onSuccess(call: retrofit2.Call<ResponseBody>, rawJson: JSONObject, entity: IndexEntity?) {
                if (null == entity) {
                    listener(dataList)
                    return
                }
                pageInfo.setPageInfo(entity.page, entity.totalPage)
                for (data in entity.list) {
                    // The list is filled only here, by addItem working on dataList with the
                    // "my_list" tag.
                    HomeItemUtils.addItem(data, dataList, service, false, "my_list", hideTime = false, id = -1L)
                }
                listener(dataList)
            }

            override fun onFailure(showToast: Boolean, code: Int, call: retrofit2.Call<ResponseBody>, t: Throwable) {
                super.onFailure(showToast, code, call, t)
                // A failure passes null so the caller can handle the error itself.
                listener(null)
            }

        })
    }

}
