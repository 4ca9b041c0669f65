/*
 * Fetches a page of topics for a user and passes the server's topic list to the caller. The paging
 * from the response is stored in pageInfo first, and the attend and read counts are rewritten as
 * formatted text. A null body shows the no-data state without calling the listener. A failure
 * finishes both refresh and load-more on the huati layout and shows the error state.
 */
package com.quanora.centre.model

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.quanora.centre.R
import com.quanora.centre.activity.FollowTopicActivity
import com.quanora.centre.entity.TopicEntity
import com.quanora.centre.entity.TopicShortResp
import com.quanora.centre.service.CentreService
import com.quanora.common.extend.ItemBindingBuilder
import com.quanora.common.state.LoadState
import com.quanora.common.model.ObservableModel
import com.quanora.user.network.JsonCallback
import com.quanora.user.richtext.parser.CountFormatter
import com.quanora.user.service.PageInfo
import okhttp3.ResponseBody
import org.json.JSONObject

class ItemTopicDataModel(val tactivity: FollowTopicActivity) : ObservableModel() {

    val service by lazy {
        CentreService.create()
    }
    val pageInfo by lazy {
        PageInfo()
    }

    fun getTopicList(userId: Long, page: Int, listener: (List<TopicShortResp>) -> Unit) {
        // Same request shape as the follow list: a fixed pageSize of 10 plus the given page and
        // userId.
        val builder = mapOf("page" to page, "pageSize" to 10, "userId" to userId)
        service.getTopicList(ItemBindingBuilder.toRequestBody(builder)).enqueue(object : JsonCallback<TopicEntity>(TopicEntity::class.java) {
            override fun onSuccess(call: retrofit2.Call<ResponseBody>, rawJson: JSONObject, entity: TopicEntity?) {
                if (entity != null) {
                    pageInfo.setPageInfo(entity.page, entity.totalPage)
                    for (mSort in entity.list) {
                        // The counts are reformatted in place on the response objects, so the
                        // listener receives the formatted values rather than the raw counts.
                        mSort.attendCount = CountFormatter.formatCount(mSort.attendCount.toInt())
                        mSort.readCount = CountFormatter.formatCount(mSort.readCount.toInt())
                    }
                    listener(entity.list)
                } else {
                    tactivity.showState(LoadState.NOT_DATA)

                }
            }

            override fun onFailure(showToast: Boolean, code: Int, call: retrofit2.Call<ResponseBody>, t: Throwable) {
                super.onFailure(showToast, code, call, t)
                // The activity must contain a SmartRefreshLayout with id huati.
                tactivity.findViewById<SmartRefreshLayout>(R.id.huati).finishRefresh()
                tactivity.findViewById<SmartRefreshLayout>(R.id.huati).finishLoadMore()
                tactivity.showErrorState()
            }
        })
    }

}
