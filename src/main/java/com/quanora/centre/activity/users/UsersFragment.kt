/*
 * Shared paging list for fans and follows. Its inner loader takes the first-page and next-page
 * calls from the subclass and parses each response as FollowEntity; parsePageInfo then reads the
 * paging values, and buildItems turns every listed user into an item model. One lazily created
 * loader serves both as the fragment's loader and as the handle each item gets for toggleWatch,
 * which posts a follow change and stores the returned status on the entity.
 */
package com.quanora.centre.activity.users

import android.app.Activity
import com.airbnb.epoxy.EpoxyModel
import com.quanora.base.loader.BaseLoader
import com.quanora.base.loader.ListLoadDataFragment
import com.quanora.centre.activity.users.item.ItemCentreUserEpoxyModel
import com.quanora.centre.entity.FollowEntity
import com.quanora.centre.entity.UserWatchStatusResp
import com.quanora.common.base.loader.BaseLoadDataAdapter2
import com.quanora.common.extend.toRequestBody
import com.quanora.home.service.HomeItemService
import com.quanora.user.common.WatchResult
import com.quanora.user.info.UserInfo
import com.quanora.user.network.JsonCallback
import com.quanora.user.service.PageInfo
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import java.lang.ref.WeakReference

/**
 * 用户中心，关注和粉丝的fragment共同抽象
 * 通过关键词userId来区分是哪一个人的
 */
abstract class UsersFragment : ListLoadDataFragment() {

    override fun createLoader(): BaseLoader = usersModel

    /**
     * Set by subclasses from their arguments and handed to every item model that gets built.
     */
    var logType = 0

    /**
     * Paging comes from the first FollowEntity found; if there is none, this returns null.
     */
    override fun parsePageInfo(datas: List<Any>): PageInfo? {
        datas.forEach { item ->
            if (item is FollowEntity) {
                val pageInfo = PageInfo()
                pageInfo.currentPage = item.page
                pageInfo.totalPage = item.totalPage
                pageInfo.pageSize = item.pageSize
                return pageInfo
            }
        }
        return null
    }

    override fun buildItems(datas: List<Any>): List<EpoxyModel<*>> {
        val baseModels = arrayListOf<EpoxyModel<*>>()

        datas.forEach {dataItem->
            if (dataItem is FollowEntity) {
                // A null list adds nothing. Each user becomes one model holding a weak reference
                // to the activity, the loader and logType.
                dataItem.list?.forEach { item ->
                    baseModels.add(ItemCentreUserEpoxyModel(WeakReference(activity as Activity),usersModel,logType).userId(item.userId)
                            .user(item)
                            .currentUser(UserInfo.uid))
                }
            }
        }
        return baseModels
    }

    private val usersModel by lazy {
        UsersFragmentModel(this@UsersFragment)
    }


    abstract fun createPageCall(page: Int, pageSize: Int): Call<ResponseBody>

    abstract fun createNextPageCall(page: Int, pageSize: Int): Call<ResponseBody>

    inner class UsersFragmentModel(usersFragment: UsersFragment) : BaseLoader(usersFragment) {

        // The first page is always requested as page 1, using the loader's page size.
        override fun createFirstPageRequests(param: Any?): List<BaseLoadDataAdapter2.LoadItem<*>> = listOf(
                BaseLoadDataAdapter2.DataSourceRequest(createPageCall(1, getPageInfo().pageSize), FollowEntity::class.java)
        )

        // Passes the current page, and the subclass adds one to it.
        override fun createNextPageRequests(param: Any?): List<BaseLoadDataAdapter2.LoadItem<*>> = listOf(
                BaseLoadDataAdapter2.DataSourceRequest<FollowEntity>(createNextPageCall(getPageInfo().currentPage, getPageInfo().pageSize), FollowEntity::class.java)
        )

        /**
         * 修改“关注状态”
         * @param entity 选中的条目
         */
        fun toggleWatch(entity: UserWatchStatusResp) {
            // A status of 1 sends optType 1, and any other status sends 2.
            HomeItemService.create()
                    .setAttentionUserV2(mapOf(
                            "userId" to entity.userId,
                            "optType" to (if (entity.watchStatus == 1) 1 else 2)
                    ).toRequestBody())
                    .enqueue(WatchCallback(entity, WatchResult::class.java))
        }

        inner class WatchCallback(private val entity: UserWatchStatusResp, c : Class<*>) : JsonCallback<Any>(c as Class<Any>) {

            override fun onSuccess(call: Call<ResponseBody>, json: JSONObject, o: Any?) {
                onResult(call, json!!, o as WatchResult?)
            }

            fun onResult(call: Call<*>, rawJson: JSONObject, result: WatchResult?) {
                // A null result sets the status to 0.
                entity.watchStatus = result?.watchStatus ?: 0
            }
        }
    }

    /**
     * These return fixed answers to the base fragment's hooks; the base class decides what they
     * do.
     */
    override fun registerNetworkReceiver() = true
    override fun eventReflect() = true
    override fun unregisterNetworkReceiver() = false
}
