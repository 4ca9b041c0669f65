/*
 * Builds the category list for the classify screen from the interests request, with a header item
 * per category followed by at most six tag items. A successful response is shown and also saved
 * whole in labelCacheEntity. When the request fails, the data array of the saved response is
 * parsed with Gson and run through the same list building. The listener gets null instead of a
 * list when the response is empty or no usable saved data exists.
 */
package com.quanora.home.model

import android.databinding.ObservableArrayMap
import android.util.Log
import com.google.gson.Gson
import com.quanora.common.activity.BaseActivity
import com.quanora.common.adapter.UniversalAdapter
import com.quanora.common.util.CacheDelegate
import com.quanora.home.HomeIds
import com.quanora.home.R
import com.quanora.home.entity.LabelResult
import com.quanora.home.fragment.ClassifyFragment
import com.quanora.home.service.HomeItemService
import com.quanora.user.network.JsonListCallback
import org.json.JSONObject
import okhttp3.ResponseBody
import retrofit2.Call

class ClassifyModel(val fragment: ClassifyFragment) {
    private val service: HomeItemService by lazy { HomeItemService.create() }

    /**
     * The header data is an observable map bound as HomeIds.data, holding the values under the
     * keys icon and content.
     */
    private fun getClassifyHeader(icon: String, content: String): UniversalAdapter.MultiItemModel<*> {
        val data = ObservableArrayMap<String, Any>()
        data.put("icon", icon)
        data.put("content", content)
        return UniversalAdapter.MultiItemModel(R.layout.item_home_classify_header, HomeIds.data, data)
    }

    /**
     * The tag text is bound as HomeIds.item. The category title, the tag position and the
     * category's full child list are kept in the item's cache map.
     */
    private fun getClassifyTags(data: String, title: String, pos: Int, results: List<LabelResult>): UniversalAdapter.MultiItemModel<*> {
        val classifyItem = UniversalAdapter.MultiItemModel(R.layout.item_home_classify_tag, HomeIds.item, data)
        classifyItem.cache.put("title", title)
        classifyItem.cache.put("index", pos)
        classifyItem.cache.put("results", results)
        return classifyItem
    }

    //作为缓存，接口调用失败时，用来返回上次保存的数据
    var labelCacheEntity by CacheDelegate<JSONObject>(JSONObject::class.java)

    fun interest(listener: (List<*>?) -> Unit) {
        service.interest("interests").enqueue(object : JsonListCallback<LabelResult>(LabelResult::class.java) {
            override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, results: List<LabelResult>?) {
                // An empty or missing result reports null and leaves the saved cache untouched.
                if (results == null || results.isEmpty()) {
                    listener.invoke(null)
                    return
                }

                //请求成功，则保存当前请求结果到labelCacheEntity
                val list = ArrayList<Any>()
                results.forEach { result ->
                    list.add(getClassifyHeader(result.icon, result.name))
                    // Shows at most six tags; when a category has more than six children, the
                    // sixth slot becomes a 更多 tag with index 0 and the full child list. For
                    // example, 9 children give tags for children 0 to 4 plus 更多, while exactly 6
                    // children give six plain tags.
                    val end = if (result.child.size > 6) 6 else result.child.size
                    for (idx in 0 until end) {
                        val entity = result.child[idx]
                        if (idx == end - 1 && result.child.size > 6) {
                            val classifyItem = getClassifyTags("更多", result.name, 0, result.child)
                            list.add(classifyItem)
                        } else {
                            val classifyItem = getClassifyTags(entity.name, result.name, idx, result.child)
                            list.add(classifyItem)
                        }
                    }
                }
                listener.invoke(list)

                // The raw response is saved only after the listener has received the new list.
                labelCacheEntity = rawJson


            }

            override fun onFailure(hasBinded: Boolean, errorCode: Int, call: Call<ResponseBody>, t: Throwable) {
                super.onFailure(hasBinded, errorCode, call, t)

                //获取上次成功的缓存数据
                val data = labelCacheEntity?.optJSONArray("data")

                // With no saved response, or no data array in it, the listener gets null.
                if (data != null) {
                    val gson = Gson()
                    val results = (0 until data.length()).map { data.getJSONObject(it) }.map { gson.fromJson(it.toString(), LabelResult::class.java) }

                    // An exception while building the list is logged and reported as null.
                    try {
                        //读取成功，则返回内容
                        val list = ArrayList<Any>()
                        results.forEach { result ->
                            list.add(getClassifyHeader(result.icon, result.name))
                            val end = if (result.child.size > 6) 6 else result.child.size
                            for (idx in 0 until end) {
                                val entity = result.child[idx]
                                if (idx == end - 1 && result.child.size > 6) {
                                    val classifyItem = getClassifyTags("更多", result.name, 0, result.child)
                                    list.add(classifyItem)
                                } else {
                                    val classifyItem = getClassifyTags(entity.name, result.name, idx, result.child)
                                    list.add(classifyItem)
                                }
                            }
                        }
                        listener.invoke(list)
                    } catch (e: Exception) {
                        //读取失败，则不返回内容，不影响页面显示
                        listener.invoke(null)
                        Log.e("class=>ClassifyModel", Log.getStackTraceString(e))
                    }
                } else {
                    //读取失败，则不返回内容，不影响页面显示
                    listener.invoke(null)
                }
            }
        })
    }

    var activity: BaseActivity? = null



}
