/*
 * Loads pages of followed users as bindable list rows, and toggles the follow state of a single
 * row. getFollowList posts the page request and records the returned page counts in pageInfo. It
 * then wraps each user in a FansDataModel and a UserFaceModel inside one MultiItemModel, and hands
 * the finished page to the caller. getFollowState chooses from watchStatus whether to change the
 * follow state at once or only after a confirm dialog. Both paths end in getUserInfo, which sends
 * the change and writes the returned status back into the same row model before redrawing that
 * row.
 */
package com.quanora.centre.model

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.quanora.centre.R
import com.quanora.centre.entity.FollowEntity
import com.quanora.centre.service.CentreService
import com.quanora.common.activity.BaseActivity
import com.quanora.common.adapter.UniversalAdapter
import com.quanora.common.listener.ConfirmListener
import com.quanora.common.extend.ItemBindingBuilder
import com.quanora.common.state.LoadState
import com.quanora.home.service.HomeItemService
import com.quanora.user.BR
import com.quanora.user.face.UserFaceModel
import com.quanora.user.common.WatchResult
import com.quanora.user.dialog.ConfirmDialog3
import com.quanora.user.network.JsonCallback
import com.quanora.user.network.JsonCallback2
import com.quanora.user.service.PageInfo
import okhttp3.ResponseBody
import org.json.JSONObject

class ItemFollowDataModel(val lactivity: BaseActivity) {

    val service by lazy {
        CentreService.create()
    }

    val pageInfo: PageInfo by lazy {
        PageInfo()
    }

    fun getFollowList(userId: Long, page: Int, listener: (List<UniversalAdapter.MultiItemModel<*>>) -> Unit) {
        // The page size is fixed at 10 and the page number is sent exactly as the caller passes
        // it.
        val builder = mapOf("page" to page, "pageSize" to 10, "userId" to userId)
        service.getFollowList(ItemBindingBuilder.toRequestBody(builder)).enqueue(object : JsonCallback<FollowEntity>(FollowEntity::class.java) {
            override fun onSuccess(call: retrofit2.Call<ResponseBody>, rawJson: JSONObject, entity: FollowEntity?) {
                if (entity != null) {
                    val result = arrayListOf<UniversalAdapter.MultiItemModel<*>>()
                    // The server's page and totalPage are stored before the rows are built, so the
                    // caller's listener already sees updated paging.
                    pageInfo.setPageInfo(entity.page, entity.totalPage)
                    for (resp in entity.list) {
                        val followModel = FansDataModel().apply {
                            this.userId.set(resp.userId)
                            this.nickname.set(resp.nickname)
                            this.watchStatus.set(resp.watchStatus)
                        }
                        // Each row uses the item_centre_follow layout, with the FansDataModel
                        // bound as BR.model.
                        val itemModel = UniversalAdapter.MultiItemModel(R.layout.item_centre_follow, BR.model, followModel)
                        val faceModel = UserFaceModel().apply {
                            this.setUserInfo(resp.avatar, resp.userGroupType, resp.userId.toString())
                        }
                        // A second binding variable lets the same row also show the avatar and
                        // user group through BR.faceModel.
                        itemModel.variableIds.add(Pair(BR.faceModel, faceModel))
                        result.add(itemModel)
                    }
                    // The listener runs once per successful page, with an empty list if the server
                    // returned no users.
                    listener(result)
                } else {
                    // A null body shows the no-data state, and the listener is not called.
                    lactivity.showState(LoadState.NOT_DATA)
                }
            }

            override fun onFailure(showToast: Boolean, code: Int, call: retrofit2.Call<ResponseBody>, t: Throwable) {
                super.onFailure(showToast, code, call, t)
                // Both refresh and load-more are finished because either could have started this
                // request; the activity must contain a refresh_layout_follow view.
                lactivity.findViewById<SmartRefreshLayout>(R.id.refresh_layout_follow).finishRefresh()
                lactivity.findViewById<SmartRefreshLayout>(R.id.refresh_layout_follow).finishLoadMore()
                lactivity.showErrorState()
            }

        })
    }

    fun getFollowState(entity: FansDataModel, adapter: UniversalAdapter, position: Int) {
        // Status 1 is changed straight away, and 2 or 3 is changed only after confirmation; any
        // other value, including null or 0, makes the click do nothing.
        if (entity.watchStatus.get() == 1) {  //关注
            // The !! throws if the row model was built without a userId.
            val userId = entity.userId.get()!!
            val watchStatus = entity.watchStatus.get()!!
            getUserInfo(userId, watchStatus, entity, adapter, position)
        } else if (entity.watchStatus.get() == 2 || entity.watchStatus.get() == 3) {  //取关
            ConfirmDialog3(lactivity, "是否取消关注", "确定", "取消", object : ConfirmListener {
                override fun onSure() {
                    val userId = entity.userId.get()!!
                    val watchStatus = entity.watchStatus.get()!!
                    getUserInfo(userId, watchStatus, entity, adapter, position)
                }

                override fun onCancel() {
                }
            }).show()

        }
    }

    fun getUserInfo(userId: Long, watchStatus: Int, entity: FansDataModel, adapter: UniversalAdapter, position: Int) {
        // optType is 1 only when the current status is 1, otherwise 2; for example, status 3 sends
        // optType 2.
        val builder = mapOf("userId" to userId,
                "optType" to if (watchStatus == 1) 1 else 2
        )
        HomeItemService.create().setAttentionUserV2(ItemBindingBuilder.toRequestBody(builder)).enqueue(object :
                JsonCallback2<WatchResult>(WatchResult::class.java) {
            override fun onSuccess(call: retrofit2.Call<ResponseBody>, rawJson: JSONObject, result: WatchResult?) {
                // A missing result stores 0, which getFollowState then ignores on later clicks.
                entity.watchStatus.set(result?.watchStatus ?: 0)
                // The position is the one captured when the click was handled, so the row must not
                // have moved since.
                adapter.notifyItemChanged(position)
            }
        })
    }



}
