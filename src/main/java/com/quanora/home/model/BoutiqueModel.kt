/*
 * Loads the boutique feed from a server request, a JSON cache kept in HomeExtraInfo and the items
 * stored by BoutiqueManager. getLatestData picks a path from the refresh flag and the cache. A
 * refresh shows only the entries that BoutiqueManager.filterNew passes. A normal load first stores
 * cached or fetched entries in BoutiqueManager and then reads the first 50 back through
 * getLatestDataHistory. Every path turns entries into adapter items with HomeItemUtils.addItem
 * before calling the listener.
 */
package com.quanora.home.model

import com.pawegio.kandroid.runAsync
import com.pawegio.kandroid.runOnUiThread
import com.quanora.common.adapter.UniversalAdapter
import com.quanora.common.util.GsonUtils
import com.quanora.home.HomeIds
import com.quanora.home.R
import com.quanora.home.application.HomeExtraInfo
import com.quanora.home.entity.IndexEntity
import com.quanora.home.fragment.boutique.BoutiqueFragment
import com.quanora.home.fragment.boutique.manager.BoutiqueManager
import com.quanora.home.model.item.PropertyModel
import com.quanora.home.service.HomeItemService
import com.quanora.home.utils.HomeItemUtils
import com.quanora.user.network.JsonCallback
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call

class BoutiqueModel(val fragment: BoutiqueFragment, private val isCanAttention: Boolean) {
    private val service: HomeItemService by lazy { HomeItemService.create() }

    /**
     * Runs the load and the conversion off the main thread, then posts the finished list to the
     * listener on the UI thread.
     */
    fun getLatestDataHistory(offset: Int, count: Int, listener: (List<*>) -> Unit) {
        runAsync {
            val list = ArrayList<Any>()
            BoutiqueManager.load(offset, count).forEach {
                HomeItemUtils.addItem(it, list, service, isCanAttention, "boutique", true, id = -1L)
            }

            runOnUiThread { listener.invoke(list) }
        }
    }

    /**
     * Every branch calls the listener once, with an empty list when a request fails or returns no
     * entity.
     */
    fun getLatestData(refresh: Boolean, listener: (List<*>) -> Unit) {
        val list = ArrayList<Any>()

        // 获取Cache信息
        val last = HomeExtraInfo.getLastBoutiqueCache()
        val cache = GsonUtils.fromJson<BoutiqueListCache>(last, BoutiqueListCache::class.java)

        // With no saved cache, cacheList is null and cacheType is 0, which sends a refresh to the
        // network.
        val cacheList = cache?.data
        val cacheType = cache?.source ?: 0
        if (refresh) {
            if (cacheList == null || cacheType != 1) {
                val lastTime = HomeExtraInfo.getLastUsedBoutiqueCacheTime()
                service.getArticleByLatest(lastTime).enqueue(object : JsonCallback<IndexEntity>(IndexEntity::class.java) {
                    override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, healthies: IndexEntity?) {
                        if (healthies == null) {
                            listener.invoke(list)
                            return
                        }

                        healthies.list?.let {
                            if (it.isNotEmpty()) {
                                // Source is 1 when the server's last value equals the one sent,
                                // and 0 otherwise. For example, sending 100 and getting 100 back
                                // stores source 1, so the next refresh reuses this cache without a
                                // request. An empty list saves nothing and adds no items.
                                HomeExtraInfo.saveLastBoutiqueCache(GsonUtils.toJson(BoutiqueListCache(healthies, if (lastTime != healthies.last) 0 else 1)))
                                BoutiqueManager.filterNew(healthies.list).forEach {
                                    HomeItemUtils.addItem(it, list, service, isCanAttention, "boutique", true, id = -1L)

                                }
                            }
                        }
                        listener.invoke(list)
                    }

                    override fun onFailure(hasBinded: Boolean, errorCode: Int, call: Call<ResponseBody>, t: Throwable) {
                        super.onFailure(hasBinded, errorCode, call, t)
                        listener.invoke(list)
                    }
                })
            } else {
                BoutiqueManager.filterNew(cacheList.list).forEach {
                    HomeItemUtils.addItem(it, list, service, isCanAttention, "boutique", true, id = -1L)
                }

                listener.invoke(list)
            }
        } else {
            if (cacheList != null) {
                // The cache is used up here: its last value becomes the next request time, its
                // entries move into BoutiqueManager and the cached JSON is overwritten.
                HomeExtraInfo.saveLastUsedBoutiqueCacheTime(cacheList.last)
                BoutiqueManager.save(cacheList.list)
                HomeExtraInfo.saveLastBoutiqueCache("")

                getLatestDataHistory(0, 50, listener)
            } else {
                // 获取本地最后一条时间，并向服务器请求当前时间段最新的列表数据
                val lastTime = HomeExtraInfo.getLastUsedBoutiqueCacheTime()
                service.getArticleByLatest(lastTime).enqueue(object : JsonCallback<IndexEntity>(IndexEntity::class.java) {
                    override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, entity: IndexEntity?) {
                        if (entity == null) {
                            listener.invoke(list)
                            return
                        }

                        // Unlike a refresh, the response is stored in full and its last value
                        // becomes the next request time.
                        HomeExtraInfo.saveLastUsedBoutiqueCacheTime(entity.last)
                        BoutiqueManager.save(entity.list)

                        getLatestDataHistory(0, 50, listener)
                    }

                    override fun onFailure(hasBinded: Boolean, errorCode: Int, call: Call<ResponseBody>, t: Throwable) {
                        super.onFailure(hasBinded, errorCode, call, t)
                        listener.invoke(list)
                    }
                })
            }
        }
    }

    /**
     * Binds a new PropertyModel as HomeIds.model in the tag-head layout.
     */
    fun addProperty(): UniversalAdapter.MultiItemModel<*> {
        val propertyModel = PropertyModel()
        return UniversalAdapter.MultiItemModel(R.layout.layout_home_tag_head, HomeIds.model, propertyModel)
    }
}
