/*
 * Loads paged article lists for the attention and category screens and turns each article into
 * display items through HomeItemUtils. Both loaders post a body with page and page size, update
 * the shared pageInfo from the response and report through a listener. The listener gets a list,
 * which is empty when the body parsed to nothing, or null when the request failed.
 */
package com.quanora.home.model

import com.quanora.common.extend.toRequestBody
import com.quanora.home.databinding.FragmentBoutiqueBinding
import com.quanora.home.entity.IndexEntity
import com.quanora.home.fragment.AttentionFragment
import com.quanora.home.service.HomeItemService
import com.quanora.home.utils.HomeItemUtils
import com.quanora.user.network.JsonCallback
import com.quanora.user.service.PageInfo
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call

/**
 * @Description 关注页的model，负责数据的下载和解析
 */
class AttentionModel(val fragment: AttentionFragment, private val isCanAttention: Boolean) {

    /**
     * Chosen filter or sort. In getAttentionData, 0, 1 and 2 pick the all, user and topic
     * attention endpoints, and any other value falls back to all. In getClassifyData, 0 means
     * orderBy 2 and anything else means orderBy 1.
     */
    var order = 0
    val pageInfo by lazy {
        PageInfo()
    }
    private val service: HomeItemService by lazy {
        HomeItemService.create()
    }
    val binding: FragmentBoutiqueBinding by lazy {
        fragment.binding
    }

    fun getAttentionData(page: Int, listener: (List<*>?) -> Unit) {
        val items = mutableListOf<Any>()
        val map = mapOf("page" to page, "pageSize" to 10)
        // The map's string form is sent as the second argument alongside the request body.
        val sign = map.toString()
        val call = when (order) {
            0 -> {
                service.getArticleByAllAttention(map.toRequestBody(), sign)
            }
            1 -> {
                service.getArticleByAttentionUser(map.toRequestBody(), sign)
            }
            2 -> {
                service.getArticleByAttentionTopic(map.toRequestBody(), sign)
            }
            else -> {
                service.getArticleByAllAttention(map.toRequestBody(), sign)
            }
        }
        call.enqueue(object : JsonCallback<IndexEntity>(IndexEntity::class.java) {
            override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, entity: IndexEntity?) {
                if (entity == null) {
                    listener(items)
                    return
                }
                pageInfo.setPageInfo(entity.page, entity.totalPage)
                entity.list.forEach {
                    // Each article's first topic id is blanked, and the all-attention flag is set
                    // only for order 0.
                    it.firstTopic.topicId = ""
                    it.isAllAttention = order == 0
                    // The attention option is passed only when it is allowed and the
                    // user-attention list (order 1) is not the one shown.
                    HomeItemUtils.addItem(it, items, service, if (isCanAttention && order != 1) true else false, "attention", false, null, -1)
                }
                listener(items)
            }

            override fun onFailure(flag: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {
                super.onFailure(flag, code, call, t)
                // Returning null, unlike the empty list returned for a null entity, lets the
                // caller tell a failed request apart.
                listener(null)
            }
        })
    }

    fun getClassifyData(page: Int, classId: String, listener: (List<*>?) -> Unit) {
        val items = mutableListOf<Any>()
        val map = mapOf("page" to page, "pageSize" to 10, "categoryId" to classId, "orderBy" to if (order == 0) 2 else 1)
        service.getArticleByClassify(map.toRequestBody()).enqueue(object : JsonCallback<IndexEntity>(IndexEntity::class.java) {
            override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, entity: IndexEntity?) {
                if (entity == null) {
                    listener(items)
                    return
                }
                pageInfo.setPageInfo(entity.page, entity.totalPage)
                entity.list.forEach {
                    // Here the allowed flag is passed unchanged, whatever the order.
                    HomeItemUtils.addItem(it, items, service, isCanAttention, "classify", false, null, -1)
                }
                listener(items)
            }

            override fun onFailure(flag: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {
                super.onFailure(flag, code, call, t)
                listener(null)
            }
        })
    }
}
