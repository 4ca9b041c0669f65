/*
 * Loads topic lists for a topic search screen and turns each result into a
 * FindSearchTopicItemModel whose observable fields a bound view reads. hotTopic and searchTopic
 * both call the lazily created UserEditApiService and report through a callback. That callback
 * gets a list on success, an empty list when the response has no data, and null on failure.
 * searchTopic shares pageInfo across calls. attentionTopic sends a follow or unfollow request and
 * flips the caller's ObservableBoolean back if the request fails.
 */
package com.quanora.find.topic.model

import android.databinding.ObservableBoolean
import android.databinding.ObservableField
import android.widget.Toast
import com.quanora.common.activity.BaseActivity
import com.quanora.common.extend.ItemBindingBuilder
import com.quanora.common.util.ImageUrlHelper
import com.quanora.user.network.JsonCallback
import com.quanora.user.network.JsonCallback2
import com.quanora.user.network.JsonListCallback
import com.quanora.user.richtext.entity.TopicEntity
import com.quanora.user.richtext.entity.TopicItem
import com.quanora.user.richtext.model.include.RichHeaderModel
import com.quanora.user.richtext.parser.CountFormatter
import com.quanora.user.richtext.parser.RichTextHelper
import com.quanora.user.richtext.service.UserEditApiService
import com.quanora.user.service.PageInfo
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call

class FindSearchTopicModel(val activity: BaseActivity) : RichHeaderModel(){

    init {
        // The header toolbar inherited from RichHeaderModel is hidden as soon as the model is
        // built.
        showToolbar.set(false)
    }

    /**
     * Keyword changes from the header are ignored, so searches run only through explicit
     * searchTopic calls.
     */
    override fun changeKeyWord(keyWord: String?) {

    }

    val tips = ObservableField<String>("热门话题")

    /**
     * 测试数据
     */
    fun getTestTopic() : List<FindSearchTopicItemModel>{
        // Builds five placeholder items; for it = 0 the counts are 1 and the titles end in 1, up
        // to 5 for it = 4.
        val list = mutableListOf<FindSearchTopicItemModel>()
        (0..4).forEach {
            val entity = TopicItem()
            val itemModel = FindSearchTopicItemModel(false, "", entity)
            itemModel.readCount.set((it + 1).toString())
            itemModel.attendCount.set((it + 1).toString())
            itemModel.topic.set("测试话题" + (it + 1))
            itemModel.content.set("测试内容" + (it + 1))
            itemModel.image.set("http://h.hiphotos.baidu.com/image/pic/item/dc54564e9258d109d453a978d858ccbf6d814d43.jpg")
            list.add(itemModel)
        }
        return list
    }

    /**
     * Shared by every searchTopic call: getInfoMap supplies the request's paging entries, and
     * setPageInfo stores the page and totalPage from each non-null response.
     */
    val pageInfo by lazy { PageInfo() }

    /**
     * 热门话题
     */
    fun hotTopic(result: (List<Any>?) -> Unit) {
        service.topicRanking(2, "ranking").enqueue(object : JsonListCallback<JSONObject>(JSONObject::class.java) {
            override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, list: List<JSONObject>?) {
                val data = arrayListOf<FindSearchTopicItemModel>()
                // A null list yields an empty result rather than null, so the caller can tell "no
                // data" apart from a failed request.
                list ?: return result(data)
                // 最多取前8个
                val size = if (list.size > 8) 8 else list.size
                for (i in 0..(size - 1)) {
                    val entity = getTopicItem(list[i])
                    val item = FindSearchTopicItemModel(
                            false,
                            entity.topicId,
                            entity)
                    item.let {
                        it.image.set(ImageUrlHelper.thumbnailUrl(entity.imageUrl))
                        it.content.set(entity.content)
                        it.topic.set(RichTextHelper.format(entity.topic, 15, "#", "#").toString())
                        it.readCount.set(CountFormatter.formatCount(entity.readCount))
                        it.attendCount.set(CountFormatter.formatCount(entity.attendCount))
                        it.primary.set(entity.primary)
                    }
                    data.add(item)
                }
                result(data)
            }

            override fun onFailure(isNetwork: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {
                super.onFailure(isNetwork, code, call, t)
                // Runs after the base class has handled the failure; null tells the caller the
                // request failed.
                result(null)
            }

            // optString and optInt fall back to empty text and 0 when a key is missing, so a
            // partial object still yields an item.
            private fun getTopicItem(jsonObject: JSONObject): TopicItem {
                val entity = TopicItem()
                entity.topic = jsonObject.optString("topic")
                entity.topicId = jsonObject.optString("topicId")
                entity.content = jsonObject.optString("content")
                entity.imageUrl = jsonObject.optString("imageUrl")
                entity.readCount = jsonObject.optInt("readCount")
                entity.attendCount = jsonObject.optInt("attendCount")
                return entity
            }
        })
    }

    val service by lazy { UserEditApiService.create() }
    fun searchTopic(topic: String, result: (List<Any>?) -> Unit, excludeIds:Array<String> = arrayOf(), canAttention: Boolean = false) {
        val map = pageInfo.getInfoMap("topic" to topic)
        // excludeIds goes into the request body only when it has entries, so an empty array sends
        // no key at all.
        if (!excludeIds.isEmpty()) {
            map.put("excludeIds", excludeIds)
        }
        // The loading dialog opened here is dismissed in both onSuccess and onFailure.
        activity.showLoadingDialog()
        service.searchTopic(ItemBindingBuilder.toRequestBody(map)).enqueue(object : JsonCallback<TopicEntity>(TopicEntity::class.java) {
            override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, entity: TopicEntity?) {
                activity.dismissProgressDialog()
                val data = arrayListOf<FindSearchTopicItemModel>()
                // A null entity returns an empty list without touching pageInfo, so the stored
                // page counts stay as they were.
                entity ?: return result(data)
                pageInfo.setPageInfo(entity.page, entity.totalPage)
                entity.list.forEach({
                    val item = FindSearchTopicItemModel(
                            canAttention,
                            it.topicId,
                            it)
                    // Inside let, it is the new item, shadowing the TopicItem from forEach, so the
                    // entity is reached through it.entity.
                    item.let {
                        it.image.set(ImageUrlHelper.thumbnailUrl(it.entity.imageUrl))
                        it.content.set(it.entity.content)
                        it.topic.set(RichTextHelper.format(it.entity.topic, 15, "#", "#").toString())
                        it.readCount.set(CountFormatter.formatCount(it.entity.readCount))
                        it.attendCount.set(CountFormatter.formatCount(it.entity.attendCount))
                        // Follow state is copied only when following is allowed; otherwise
                        // isAttention keeps its default false.
                        if (canAttention) {
                            it.isAttention.set(it.entity.followed)
                        }
                    }
                    data.add(item)
                })
                result(data)
            }

            override fun onFailure(isNetwork: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {
                super.onFailure(isNetwork, code, call, t)
                activity.dismissProgressDialog()
                result(null)
            }
        })
    }

    /**
     * The toasts use the activity parameter, not the class property. optType is read from
     * isAttention's current value, so the caller must already have set the wanted state: true
     * sends 1 and false sends 2.
     */
    fun attentionTopic(activity: BaseActivity, topicId: String, isAttention: ObservableBoolean) {
        // optType: 1 关注, 2 取消关注
        service.attentionTopic(ItemBindingBuilder.toRequestBody(mapOf("topicId" to topicId, "optType" to if (isAttention.get()) 1 else 2))).enqueue(object : JsonCallback2<String>(String::class.java) {

            override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, data: String?) {
                val toast = Toast.makeText(activity, "操作成功", Toast.LENGTH_SHORT)
                toast.show()
            }

            override fun onFailure(isNetwork: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {
                super.onFailure(isNetwork, code, call, t)
                val toast = Toast.makeText(activity, "操作失败", Toast.LENGTH_SHORT)
                toast.show()
                // 失败时还原关注状态
                isAttention.set(!isAttention.get())
            }
        })
    }
}
