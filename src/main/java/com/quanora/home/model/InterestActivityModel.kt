/*
 * Loads the interest categories for an activity, showing the activity's loading state while the
 * request runs, and uploads the chosen category ids. Each category becomes a header item followed
 * by one tag item per child, with no cap on the number of tags. The listener is called only when a
 * non-null result arrives.
 */
package com.quanora.home.model

import android.databinding.ObservableArrayMap
import com.quanora.common.activity.BaseActivity
import com.quanora.common.adapter.UniversalAdapter
import com.quanora.common.extend.ItemBindingBuilder
import com.quanora.common.model.ObservableModel
import com.quanora.home.HomeIds
import com.quanora.home.R
import com.quanora.home.entity.LabelResult
import com.quanora.home.service.HomeItemService
import com.quanora.user.network.JsonListCallback
import org.json.JSONObject
import okhttp3.ResponseBody
import retrofit2.Call

class InterestActivityModel(val activity: BaseActivity) : ObservableModel() {
    private val service: HomeItemService by lazy { HomeItemService.create() }

    private fun getInterestHeader(icon: String, content: String): UniversalAdapter.MultiItemModel<*> {
        val data = ObservableArrayMap<String, Any>()
        data.put("icon", icon)
        data.put("content", content)
        return UniversalAdapter.MultiItemModel(R.layout.item_home_interest_header, HomeIds.data, data)
    }

    private fun getInterestTags(result: LabelResult): UniversalAdapter.MultiItemModel<*> {
        return UniversalAdapter.MultiItemModel(R.layout.item_home_interest_tag, HomeIds.item, result)
    }

    fun interest(listener: (List<*>) -> Unit) {
        // Loading is reset before the request and hidden in both callbacks, so it ends whether the
        // request succeeds or fails.
        activity.resetLoading()
        service.interest("interests").enqueue(object : JsonListCallback<LabelResult>(LabelResult::class.java) {
            override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, results: List<LabelResult>?) {
                activity.hideLoading()
                // A null result hides loading but never calls the listener, so the caller receives
                // nothing.
                if (results == null) return

                val list = ArrayList<Any>()
                results.forEach {

                    list.add(getInterestHeader(it.icon, it.name))

                    it.child.forEach {
                        // Each child LabelResult itself is bound as the tag's HomeIds.item.
                        val classifyItem = getInterestTags(it)
                        list.add(classifyItem)
                    }
                }
                listener.invoke(list)
            }

            override fun onFailure(hasBinded: Boolean, errorCode: Int, call: Call<ResponseBody>, t: Throwable) {
                super.onFailure(hasBinded, errorCode, call, t)
                activity.hideLoading()
            }
        })
    }

    fun interestUpload(interestdata:ArrayList<Int>) {
        // The ids go out as the categoryList field of a body built by
        // ItemBindingBuilder.toRequestBody, and the response is not used.
        var data: HashMap<String, Any> = HashMap<String, Any>()
        data.put("categoryList",interestdata)
        service.interestupload(ItemBindingBuilder.toRequestBody(data)).enqueue(object : JsonListCallback<LabelResult>(LabelResult::class.java) {
            override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, results: List<LabelResult>?) {
            }
        })
    }
}
