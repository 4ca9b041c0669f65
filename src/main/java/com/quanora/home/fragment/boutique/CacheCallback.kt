/*
 * Handles the background request for the latest list: a non-empty response is stored as the last
 * list cache and the listener gets how many items BoutiqueManager.filterNew keeps. An empty
 * response or a failure reports 0.
 */
package com.quanora.home.fragment.boutique

import com.quanora.common.util.GsonUtils
import com.quanora.common.util.Logger
import com.quanora.home.application.HomeExtraInfo
import com.quanora.home.entity.IndexEntity
import com.quanora.home.fragment.boutique.manager.BoutiqueManager
import com.quanora.home.model.BoutiqueListCache
import com.quanora.user.network.JsonCallback
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call

class CacheCallback(private val lastUsedTime: Long, private val listener: ((Int) -> Unit)) : JsonCallback<IndexEntity>(
    IndexEntity::class.java) {

    override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, data: IndexEntity?) {
        if (data != null && !data.list.isNullOrEmpty()) {
            // source is 1 only when the response's last equals the time the request was sent with.
            // prefetch then reuses this cache without a new request.
            with(BoutiqueListCache(data = data, source = if (lastUsedTime == data.last) 1 else 0)) {
                HomeExtraInfo.saveLastBoutiqueCache(GsonUtils.toJson(this))
            }
            val list = BoutiqueManager.filterNew(data.list)
            listener(list.size)
            Logger.log("demo", "预取到${list.size}条数据--->}")
        } else {
            listener(0)
            Logger.log("demo", "预取到0条数据--->")
        }
    }

    override fun onFailure(isTimeout: Boolean, code: Int, call: Call<ResponseBody>, err: Throwable) {
        super.onFailure(isTimeout, code, call, err)
        listener(0)
    }
}
