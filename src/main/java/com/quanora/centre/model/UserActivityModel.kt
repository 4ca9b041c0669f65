/*
 * Loads a user's profile and paged article list for UserActivity and handles following or
 * unfollowing that user. getUserData fetches the profile, clears the shared list, binds the result
 * into userModel and userFaceModel through getUserInfo and stores it in curUserData;
 * getArticleList then replaces or extends that same list page by page. Both loaders pass the one
 * shared list object to their callbacks and stop the activity's SmartRefreshLayout indicators.
 * getUserClick sends the follow change, updates the bound counters and broadcasts the new state
 * through BoutiqueManager and EventBus.
 */
package com.quanora.centre.model

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.quanora.centre.R
import com.quanora.centre.activity.UserActivity
import com.quanora.centre.activity.topics.FollowTopicsActivity
import com.quanora.centre.activity.users.FansActivity
import com.quanora.centre.activity.users.FollowActivity
import com.quanora.centre.service.CentreService
import com.quanora.common.adapter.UniversalAdapter
import com.quanora.common.listener.ConfirmListener
import com.quanora.common.extend.ItemBindingBuilder
import com.quanora.common.state.LoadState
import com.quanora.home.event.AttentionEvent
import com.quanora.home.entity.IndexEntity
import com.quanora.home.fragment.boutique.manager.BoutiqueManager
import com.quanora.home.service.HomeItemService
import com.quanora.home.utils.HomeItemUtils
import com.quanora.user.network.JsonCallback
import com.quanora.user.face.UserFaceModel
import com.quanora.user.common.WatchResult
import com.quanora.user.dialog.ConfirmDialog3
import com.quanora.user.info.UserInfo
import com.quanora.user.info.UserInfoData
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import retrofit2.Call

class UserActivityModel(public val activity: UserActivity) {

    val service: CentreService by lazy {
        CentreService.create()
    }

    /**
     * Sort selector for article requests: 0 sends orderBy 2, any other value (default 1) sends
     * orderBy 1.
     */
    var order = 1

    //入口数据
    var curUserData: UserInfoData? = null

    /**
     * Shared by both loaders and handed to listen itself rather than a copy, so callers see every
     * later clear or append.
     */
    val list = mutableListOf<Any>()

    val userFaceModel: UserFaceModel by lazy {
        UserFaceModel()
    }

    public val userModel: UserModel by lazy {
        UserModel()
    }

    /**
     * With non-null data the list is cleared and the profile rebound; with null data or a failure,
     * only the refresh indicators stop. The list stays untouched and curUserData keeps its old
     * value. In every case listen receives the current list.
     */
    public fun getUserData(userId: String, listen: (List<*>) -> Unit) {
        service.getUserInfo(userId).enqueue(object : JsonCallback<UserInfoData>(UserInfoData::class.java) {
            override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, data: UserInfoData?) {
                if (data != null) {
                    list.clear()
                    getUserInfo(data)
                    // Assigned only after getUserInfo has bound the views and listeners.
                    curUserData = data
                } else {
                    activity.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh()
                    activity.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishLoadMore()
                }
                listen(list)
            }

            override fun onFailure(isRegisterAction: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {
                super.onFailure(isRegisterAction, code, call, t)
                activity.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh()
                activity.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishLoadMore()
                listen(list)
            }
        })
    }

    /**
     * i is the requested page with 20 items per page; isClear true replaces the list's contents,
     * false appends after existing items.
     */
    public fun getArticleList(userInfoData: UserInfoData, i: Int, isClear: Boolean, listen: (List<*>) -> Unit) {
        service.getArticalesById(ItemBindingBuilder.toRequestBody(mapOf("orderBy" to if (order == 0) 2 else 1, "userId" to userInfoData.id, "page" to i, "pageSize" to 20)))
                .enqueue(object : JsonCallback<IndexEntity>(IndexEntity::class.java) {
                    override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, entity: IndexEntity?) {
                        if (isClear) {
                            list.clear()
                        }
                        // Only a non-null but empty page yields the placeholder item; a null
                        // entity or null list adds nothing.
                        if (entity != null && entity.list != null && entity.list!!.size == 0) {
                            // The empty-state text differs when the profile being viewed belongs
                            // to the logged-in user.
                            val s = if (UserInfo.uid == userInfoData.id) "您暂未发布内容" else "用户暂未发布内容"
                            list.add(activity.createItemModel(LoadState.NONE, s)!!)
                        } else {
                            entity?.list?.forEach {
                                HomeItemUtils.addItem(it, list, HomeItemService.create(), true, "user", UserInfo.uid == userInfoData.id, null, -1L, null)
                            }
                        }
                        listen(list)
                        activity.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishLoadMore()
                        // A hasNext that is false or null marks no more data, which stops further
                        // load-more; otherwise only the refresh finishes.
                        if (entity?.hasNext != true) {
                            activity.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh(true)
                            activity.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setNoMoreData(true)
                        } else {
                            activity.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh(true)
                        }
                    }

                    override fun onFailure(isRegisterAction: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {
                        super.onFailure(isRegisterAction, code, call, t)
                        activity.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh()
                        activity.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishLoadMore()
                        // The error item is appended without clearing, so earlier items stay ahead
                        // of it.
                        list.add(activity.createItemModel(LoadState.NET_ERROR)!!)
                        listen(list)
                        // These two codes also switch the activity to the NOT_OBJECT state.
                        if (code == 100032 || code == 100034) {
                            activity.showState(LoadState.NOT_OBJECT, "用户失去同步", "")
                        }
                    }
                })
    }

    internal fun getUserClick(entity: UserInfoData) {
        // watchStatus 1 sends optType 1; any other status sends 2.
        val optType = if (entity!!.watchStatus == 1) 1 else 2
        HomeItemService.create().setAttentionUserV2(ItemBindingBuilder.toRequestBody(mapOf("userId" to entity.appUser?.userId, "optType" to optType)))
                .enqueue(object : JsonCallback<WatchResult>(WatchResult::class.java) {
                    override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, result: WatchResult?) {
                        // A missing result resets the status to 0.
                        entity.watchStatus = result?.watchStatus ?: 0
                        userModel.attention.set(result?.watchStatus ?: 0)
                        // The count drops when the returned status is 1 and rises otherwise; e.g.
                        // 10 followers with returned status 1 becomes 9.
                        entity.followedCount = if (result != null && result.watchStatus == 1) entity.followedCount - 1 else entity.followedCount + 1
                        userModel.fanCount.set(entity.followedCount.toString())
                        // The same optType == 1 flag goes to both BoutiqueManager and the
                        // AttentionEvent, keeping other screens in step.
                        BoutiqueManager.updateAttention(entity!!.id.toString(), optType == 1)
                        EventBus.getDefault().post(AttentionEvent(entity.id, optType == 1))
                    }

                    override fun onFailure(isRegisterAction: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {
                        super.onFailure(isRegisterAction, code, call, t)
                    }
                })

    }

    /**
     * The listeners registered here capture data, so getUserClick later mutates this same object.
     */
    private fun getUserInfo(data: UserInfoData) {
        userModel!!.setData(data)
        userFaceModel.setUserInfo(data.appUser.avatar, data.userGroupType, data.appUser.userId.toString())//加载图像
        // Status 1 sends the request at once; 2 or 3 asks for confirmation first; any other status
        // does nothing.
        userModel.setWatchListen {
            if (data.watchStatus == 1) {
                getUserClick(data)
            } else if (data.watchStatus == 2 || data.watchStatus == 3) {
                ConfirmDialog3(activity, "是否取消关注", "确定", "取消", object : ConfirmListener {
                    override fun onSure() {
                        getUserClick(data)
                    }

                    override fun onCancel() {
                    }
                }).show()
            }
        }
        // The follow and fans lists open at index 0; the topics list opens for the same user id.
        userModel.setWatchCountListen {
            FollowActivity.navigate(data.id, 0)
        }
        userModel.setFansCountListen {
            FansActivity.navigate(data.id, 0)
        }
        userModel.setTopicCountListen {
            FollowTopicsActivity.launch(data.id)
        }
    }
}
