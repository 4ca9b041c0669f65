/*
 * Drives a tag-picking screen: it fetches a frequently used tag list, searches tags page by page
 * and reports a new tag, each through an asynchronous call on the shared, lazily created service.
 * The three observable flags tell bound views which state to show. oftenTag sets all three when
 * its reply arrives, while searchTag sets commonTag and hasResult before its request goes out. Tag
 * results reach callers as TagModel lists built from each entity's id and name, and postTag
 * answers with text. searchTag stores the server's page numbers in pageInfo so later page requests
 * can read them.
 */
package com.quanora.user.richtext.model

import android.databinding.ObservableBoolean
import com.quanora.common.activity.BaseActivity
import com.quanora.common.extend.toRequestBody
import com.quanora.user.network.JsonCallback
import com.quanora.user.network.JsonCallback2
import com.quanora.user.network.JsonListCallback
import com.quanora.user.richtext.entity.TagDtoEntity
import com.quanora.user.richtext.entity.TagEntity
import com.quanora.user.richtext.service.UserEditApiService
import com.quanora.user.service.PageInfo
import com.quanora.user.common.ErrorCodes
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call

class AddTagModel(val activity: BaseActivity) {

    val uploadTags: ObservableBoolean = ObservableBoolean()
    val hasResult: ObservableBoolean = ObservableBoolean()
    val commonTag: ObservableBoolean = ObservableBoolean()
    val tags: ArrayList<TagModel> by lazy { arrayListOf<TagModel>() }

    val pageInfo: PageInfo by lazy { PageInfo() }
    val service: UserEditApiService by lazy { UserEditApiService.create() }

    /**
     * On success all three flags switch to the common-list state and the mapped tags go to
     * listener. A null body returns early without touching the flags or the listener. On failure
     * every flag is cleared and listener gets null.
     */
    fun oftenTag(listener: ((List<TagModel>?) -> Unit)) {

        service.oftenTag("oftentags").enqueue(object :JsonListCallback<TagDtoEntity>(TagDtoEntity::class.java){
            override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, entity: List<TagDtoEntity>?) {
                if (entity == null) {
                    return
                }
                hasResult.set(true)
                commonTag.set(true)
                uploadTags.set(false)

                val tagLists = arrayListOf<TagModel>()
                entity?.forEach { tagLists += TagModel(it.id, it.name) }
                listener(tagLists)
            }

            override fun onFailure(cancelled: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {
                super.onFailure(cancelled, code, call, t)
                hasResult.set(false)
                commonTag.set(false)
                uploadTags.set(false)
                listener(null)
            }
        })

    }

    /**
     * Pages hold 10 tags, and a reply with an empty list is passed on as null, so the listener
     * sees null both for no matches and for failure. For example, page 2 with tag "a" sends page
     * 2, pageSize 10 and tag "a", then copies the reply's page and totalPage into pageInfo.
     */
    fun searchTag(page: Int, tag: String, listener: ((List<TagModel>?) -> Unit)) {
        commonTag.set(false)
        hasResult.set(true)

        val map = mapOf("page" to page, "pageSize" to 10, "tag" to tag)
        service.searchTag(map.toRequestBody()).enqueue(object : JsonCallback<TagEntity>(TagEntity::class.java) {
            override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, entity: TagEntity?) {
                if (entity == null) {
                    listener(null)
                    return
                }

                pageInfo.currentPage = entity.page
                pageInfo.totalPage = entity.totalPage

                val tagLists = arrayListOf<TagModel>()
                entity.list.forEach {
                    tagLists += TagModel(it.id, it.name)
                }

                listener(if (tagLists.isNotEmpty()) tagLists else null)
            }

            override fun onFailure(cancelled: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {
                super.onFailure(cancelled, code, call, t)
                listener(null)
            }
        })
    }

    /**
     * A loading dialog is shown first and dismissed on both outcomes before the listener gets its
     * text. Only for the unknown error code is the throwable's message passed through, falling
     * back to the fixed failure text when that message is null.
     */
    fun postTag(tag: String, listener: ((String) -> Unit)) {
        activity.showLoadingDialog()
        service.postTag(mapOf("tag" to tag).toRequestBody()).enqueue(object : JsonCallback2<String>(String::class.java) {
            override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, entity: String?) {
                activity.dismissProgressDialog()
                listener("已上报")
            }

            override fun onFailure(cancelled: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {
                super.onFailure(cancelled, code, call, t)
                activity.dismissProgressDialog()
                if (code == ErrorCodes.ErrorCode.unknownCode()) {
                    listener("${t.message ?: "上报失败"}")
                } else {
                    listener("上报失败")
                }
            }
        })

    }
}
