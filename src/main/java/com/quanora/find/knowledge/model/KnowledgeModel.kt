/*
 * Fetches one page of knowledge articles for a category and turns each into a
 * KnowledgeClassifyModel list item. Before passing the items back, getKnowledgeData stores the
 * page number and total page count in pageInfo, and callers read that field afterwards. The
 * callback receives an empty list when the response has no data and null when the request fails.
 */
package com.quanora.find.knowledge.model

import com.quanora.common.extend.toRequestBody
import com.quanora.common.util.GsonUtils
import com.quanora.common.util.ImageUrlHelper
import com.quanora.find.fragment.model.KnowledgeClassifyModel
import com.quanora.find.knowledge.entity.KnowledgeEntity
import com.quanora.find.service.FindApiService
import com.quanora.user.network.JsonCallback
import com.quanora.user.service.PageInfo
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call

class KnowledgeModel {

    /**
     * Created once per model; changed only by successful responses that carry data.
     */
    val pageInfo by lazy { PageInfo() }

    val service by lazy { FindApiService.create() }

    /**
     * Builds ten placeholder items with fixed text and a fixed image, with no network request.
     */
    fun getTestData(): MutableList<KnowledgeClassifyModel> {
        val data = arrayListOf<KnowledgeClassifyModel>()
        (1..10).forEach {
            val item = KnowledgeClassifyModel("",1)
            item.title.set("测试标题")
            item.subTitle.set("测试内容")
            item.image.set("http://h.hiphotos.baidu.com/image/pic/item/dc54564e9258d109d453a978d858ccbf6d814d43.jpg")
            data.add(item)
        }
        return data
    }

    fun getKnowledgeData(page: Int,categoryId: String, result: (MutableList<Any>?) -> Unit) {
        val params = mapOf("page" to page, "pageSize" to 10, "categoryId" to categoryId)
        // The same parameter map, serialized to JSON, is sent as a second argument next to the
        // request body.
        val sign = GsonUtils.toJson(params)
        val call = service.knowledgeList(params.toRequestBody(), sign)
        call.enqueue(object : JsonCallback<KnowledgeEntity>(KnowledgeEntity::class.java) {
            override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, data: KnowledgeEntity?) {
                val items = arrayListOf<Any>()
                // With no data, pageInfo stays unchanged, so the next load-more asks for the same
                // page.
                if (data == null) {
                    result.invoke(items)
                    return
                }
                pageInfo.setPageInfo(data.page, data.totalPage)
                data.list.forEach {
                    val item = KnowledgeClassifyModel(it.articleId,it.categoryId)
                    item.title.set(it.title)
                    item.subTitle.set(it.subTitle)
                    item.image.set(ImageUrlHelper.thumbnailUrl(it.cover))
                    items.add(item)
                }
                result.invoke(items)
            }

            override fun onFailure(isLogicChannel: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {
                // The base handling runs before the caller hears of the failure through a null
                // list.
                super.onFailure(isLogicChannel, code, call, t)
                result.invoke(null)
            }
        })
    }
}
