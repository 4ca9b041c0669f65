/*
 * Supplies topic lists in two ways: a hot-topic ranking capped at eight rows, and a paged keyword
 * search. Both parse the JSON response into TopicModel rows and hand them to a callback. One of
 * the secondary constructors attaches either an activity or a fragment; that host shows the search
 * loading indicator, and the activity is passed to every row. A search response updates the shared
 * pageInfo before its callback runs. Both requests report null on failure and a list, possibly
 * empty, on success.
 */
package com.quanora.user.richtext.model

import android.databinding.ObservableBoolean
import android.databinding.ObservableField
import com.quanora.common.activity.BaseActivity
import com.quanora.common.adapter.UniversalAdapter
import com.quanora.common.extend.ItemBindingBuilder
import com.quanora.common.fragment.BaseFragment
import com.quanora.common.util.ImageUrlHelper
import com.quanora.user.BR
import com.quanora.user.R
import com.quanora.user.network.JsonCallback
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

class RichTopicModel() : RichHeaderModel() {

    /**
     * Heading text written by changeKeyWord; it quotes the keyword when one is given.
     */
    val tips = ObservableField<String>()
    val searchList = ObservableBoolean()

    /**
     * Overwritten with page and totalPage from each non-null search response, so it reflects the
     * most recent search only.
     */
    val pageInfo: PageInfo by lazy {
        PageInfo()
    }

    val service: UserEditApiService by lazy {
        UserEditApiService.create()
    }

    /**
     * The constructors set exactly one of activity and fragment and clear the other; the primary
     * constructor leaves both null, so no loading UI or row toasts appear.
     */
    var activity: BaseActivity? = null
    var fragment: BaseFragment? = null

    /**
     * A null, empty or whitespace-only keyword falls back to the fixed default heading.
     */
    override fun changeKeyWord(keyword: String?) {
        if (!keyword.isNullOrBlank()) {
            tips.set("\"$keyword\"相关的话题")
        } else {
            tips.set("热门话题")
        }
    }

    fun getTestTopic(): MutableList<TopicModel> {
        val mutableListOf = mutableListOf<TopicModel>()
        for (i in 0..4) {
            val topicModel = TopicModel(activity, false, "", TopicItem())
            topicModel.readCount.set((i + 1).toString())
            topicModel.attendCount.set((i + 1).toString())
            topicModel.topic.set("测试话题" + (i + 1))
            topicModel.content.set("测试内容" + (i + 1))
            topicModel.image.set("http://h.hiphotos.baidu.com/image/pic/item/dc54564e9258d109d453a978d858ccbf6d814d43.jpg")
            mutableListOf.add(topicModel)
        }
        return mutableListOf
    }

    constructor(fragment: BaseFragment) : this() {
        this.fragment = fragment
        this.activity = null
    }

    constructor(activity: BaseActivity) : this() {
        this.activity = activity
        this.fragment = null
    }

    /**
     * The callback gets null only on failure. A null list gives an empty list, and otherwise at
     * most the first eight entries become rows.
     */
    fun hotTopic(result: ((MutableList<Any>?) -> Unit)) {
        service.topicRanking(2, "ranking").enqueue(object : JsonListCallback<JSONObject>(JSONObject::class.java) {
            override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, list: List<JSONObject>?) {
                val mutableListOf = mutableListOf<Any>()
                if (list == null) {
                    result(mutableListOf)
                } else {
                    // The bound is the smaller of the list size and 8: a 12-entry ranking yields 8
                    // rows, a 5-entry ranking yields 5.
                    for (i in 0 until if (list.size > 8) 8 else list.size) {
                        val item = list[i]
                        val entity = getTopicItem(item)
                        // Passes isClick false, so tapping the row or its attention control does
                        // nothing; canAttention is false as well.
                        val model = TopicModel(activity, false, entity.topicId, entity, false)
                        model.image.set(ImageUrlHelper.thumbnailUrl(entity.imageUrl))
                        model.topic.set(RichTextHelper.format(entity.topic, 15, "#", "#").toString())
                        model.readCount.set(CountFormatter.formatCount(entity.readCount))
                        model.attendCount.set(CountFormatter.formatCount(entity.attendCount))
                        mutableListOf.add(model)
                    }
                    result(mutableListOf)

                }

            }


            // optString and optInt fall back to an empty string and 0 for missing keys, so a
            // sparse entry still yields a row.
            private fun getTopicItem(item: JSONObject): TopicItem {
                val topicItem = TopicItem()
                topicItem.topic = item.optString("topic")
                topicItem.topicId = item.optString("topicId")
                topicItem.imageUrl = item.optString("imageUrl")
                topicItem.readCount = item.optInt("readCount")
                topicItem.attendCount = item.optInt("attendCount")
                return topicItem
            }

            override fun onFailure(flag: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {
                super.onFailure(flag, code, call, t)
                result(null)
            }
        })
    }

    /**
     * Sends page, a fixed page size of 10, the topic and, only when non-empty, excludeIds. If
     * showProgress is set, the loading UI goes up on whichever host is attached and is taken down
     * on both success and failure. canAttention and isClick are forwarded to every row.
     */
    fun searchTopic(showProgress: Boolean, page: Int, topic: String, result: ((MutableList<Any>?) -> Unit), canAttention: Boolean = false, addNewTopic: Boolean = false, excludeIds: Array<String> = arrayOf(), isClick: Boolean = true) {
        val map = HashMap<String, Any>()
        map["page"] = page
        map["pageSize"] = 10
        map["topic"] = topic
        if (excludeIds.isNotEmpty()) {
            map["excludeIds"] = excludeIds
        }
        // Local copy because the loop may switch it off; an empty search never offers a new-topic
        // entry, and only the first page does.
        var addNewTopic = addNewTopic && topic.isNotEmpty() && page == 1
        if (showProgress) {
            this.activity?.showLoadingDialog()
        }
        if (showProgress) {
            this.fragment?.showLoading()
        }
        service.searchTopic(ItemBindingBuilder.toRequestBody(map)).enqueue(object : JsonCallback<TopicEntity>(TopicEntity::class.java) {
            override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, entity: TopicEntity?) {
                if (showProgress) {
                    this@RichTopicModel.activity?.dismissProgressDialog()
                }
                if (showProgress) {
                    this@RichTopicModel.fragment?.hideLoading()
                }
                val mutableListOf = mutableListOf<Any>()
                // With no entity, the result is either empty or holds only the new-topic entry.
                if (entity == null) {
                    if (addNewTopic) {
                        mutableListOf.add(getNewTopicItem())
                    }
                    result(mutableListOf)
                } else {
                    // Updated before any rows are built, so the callback can read the new paging
                    // state.
                    pageInfo.setPageInfo(entity.page, entity.totalPage)
                    for (item in entity.list) {
                        // no "new topic" entry when the first result already is the searched topic
                        if (mutableListOf.isEmpty() && addNewTopic) {
                            addNewTopic = item.topic != topic
                        }
                        val model = TopicModel(activity, canAttention, item.topicId, item, isClick)
                        model.image.set(ImageUrlHelper.thumbnailUrl(item.imageUrl))
                        model.content.set(item.content)
                        model.topic.set(RichTextHelper.format(item.topic, 15, "#", "#").toString())
                        model.readCount.set(CountFormatter.formatCount(item.readCount))
                        model.attendCount.set(CountFormatter.formatCount(item.attendCount))
                        model.primary.set(item.primary)
                        // Without canAttention, the follow state from the server is ignored and
                        // isAttention keeps its default of false.
                        if (canAttention) {
                            model.isAttention.set(item.followed)
                        }
                        mutableListOf.add(model)
                    }
                    if (addNewTopic) {
                        // Inserted at index 0 so the new-topic entry leads the list, ahead of the
                        // matching results.
                        mutableListOf.add(0, getNewTopicItem())
                    }
                    result(mutableListOf)
                }

            }

            // Built from the search topic captured by searchTopic, not from any result item. The
            // display value is formatted with a limit of 15, while the cached "topic" value is
            // formatted with -1.
            private fun getNewTopicItem(): UniversalAdapter.MultiItemModel<Any> {
                val model = UniversalAdapter.MultiItemModel<Any>(R.layout.item_search_new_topic, BR.topic, RichTextHelper.format(topic, 15, "#", "#").toString())
                (model.cache as MutableMap<String, Any>).put("topic", RichTextHelper.format(topic, -1, "#", "#").toString())
                return model

            }

            // Calls result(null) after hiding the loading UI, so callers can tell a failure apart
            // from an empty search.
            override fun onFailure(flag: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {
                super.onFailure(flag, code, call, t)
                if (showProgress) {
                    this@RichTopicModel.activity?.dismissProgressDialog()
                }
                if (showProgress) {
                    this@RichTopicModel.fragment?.hideLoading()
                }
                result(null)
            }
        })
    }
}
