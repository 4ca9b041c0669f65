/*
 * Loads one page of articles for a tag through HomeItemService and hands the converted items to a
 * callback. Each call sends page, a fixed pageSize of 10, the tag id and an orderBy derived from
 * order. A reply with a body updates the shared pageInfo, and each entry is converted by
 * HomeItemUtils.addItem into a new list. A failure delivers null, and two specific codes also
 * switch the activity to an empty state.
 */
package com.quanora.home.model

import com.quanora.common.activity.BaseActivity
import com.quanora.common.extend.toRequestBody
import com.quanora.common.state.LoadState
import com.quanora.common.model.ObservableModel
import com.quanora.home.entity.Data
import com.quanora.home.entity.IndexEntity
import com.quanora.home.service.HomeItemService
import com.quanora.home.utils.HomeItemUtils
import com.quanora.user.network.JsonCallback
import com.quanora.user.service.PageInfo
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import java.util.ArrayList

class TagListModel(val activity: BaseActivity) : ObservableModel() {

    private val service by lazy {
        HomeItemService.create()
    }

    val pageInfo by lazy { PageInfo() }

    /**
     * 0 时请求 orderBy=2，其余为 orderBy=1
     * */
    var order = 0

    fun getTagListData(page: Int, tagId: String, listener: (list: List<Any>?) -> Unit) {
        val list = ArrayList<Any>()
        val params = mutableMapOf(
                "page" to page,
                "pageSize" to 10,
                "tagId" to tagId,
                "orderBy" to if (order == 0) 2 else 1
        )
        service.getArticleByTag(params.toRequestBody()).enqueue(object : JsonCallback<IndexEntity>(IndexEntity::class.java) {
            override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, entity: IndexEntity?) {
                // A success without a body still yields an empty list, so only failures reach the
                // listener as null.
                if (entity == null) {
                    listener(list)
                    return
                }
                // pageInfo is updated before the listener runs, so the caller already sees the new
                // page and total.
                pageInfo.setPageInfo(entity.page, entity.totalPage)
                entity.list.forEach {
                    HomeItemUtils.addItem(it, list, service, true, "tag_list", id = -1L)
                }
                listener(list)
            }

            override fun onFailure(canceled: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {
                super.onFailure(canceled, code, call, t)
                listener(null)
                // Other failure codes just deliver null without changing the screen state.
                if (code == 100032 || code == 100034) {
                    activity.showState(LoadState.NOT_OBJECT, "因不可描述的原因，标签被删除了~", "")
                }
            }
        })
    }


}
