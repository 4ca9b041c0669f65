/*
 * Loads one page of a user's fans and toggles follow state from the fans screen of FansActivity.
 * getFansList posts the page request and converts each returned user into a multi-variable adapter
 * row, which carries a FansDataModel and a UserFaceModel. It records paging in pageInfo and hands
 * the rows to the caller. On a tap, getFansState inspects the row's watchStatus and either sends
 * the request at once or shows a confirmation dialog first. getUserInfo sends the request, writes
 * the server's returned status back into the row model and rebinds that row. Failures and empty
 * replies are reported by calling state methods on the owning activity.
 */
package com.quanora.centre.model

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.quanora.centre.R
import com.quanora.centre.activity.FansActivity
import com.quanora.centre.entity.FollowEntity
import com.quanora.centre.service.CentreService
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
import retrofit2.Call

class ItemFansDataModel(val factivity: FansActivity) {
    val service by lazy { CentreService.create() }

    val pageInfo by lazy {
        PageInfo()
    }

    fun getFansList(userId: Long, page: Int, listener: (list: MutableList<UniversalAdapter.MultiItemModel<*>>) -> Unit) {
        // The page size is fixed at 10, and ItemBindingBuilder serialises the map into the request
        // body.
        val map = mapOf("page" to page, "pageSize" to 10, "userId" to userId)
        service.getFansList(ItemBindingBuilder.toRequestBody(map))
                .enqueue(object : JsonCallback<FollowEntity>(FollowEntity::class.java) {
                    override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, entity: FollowEntity?) {
                        if (entity != null) {
                            val list = mutableListOf<UniversalAdapter.MultiItemModel<*>>()
                            // Paging values from the reply are stored in pageInfo before the rows
                            // are built.
                            pageInfo.setPageInfo(entity.page, entity.totalPage)
                            entity.list.forEach {
                                val model = FansDataModel()
                                model.userId.set(it.userId)
                                model.nickname.set(it.nickname)
                                model.watchStatus.set(it.watchStatus)

                                // Each row binds the fan model to BR.model in item_centre_fans. It
                                // also binds a second variable, BR.userFace, through variableIds
                                // so the avatar view gets its own model.
                                val multiModel = UniversalAdapter.MultiItemModel(R.layout.item_centre_fans, BR.model, model)
                                val userFaceModel = UserFaceModel()
                                userFaceModel.setUserInfo(it.avatar, it.userGroupType, it.userId.toString())
                                multiModel.variableIds.add(Pair(BR.userFace, userFaceModel))
                                list.add(multiModel)
                            }
                            listener(list)
                        } else {
                            // A null body shows the no-data state, and the listener is never
                            // invoked.
                            factivity.showState(LoadState.NOT_DATA)
                        }
                    }

                    override fun onFailure(flag: Boolean, code: Int, call: Call<ResponseBody>, e: Throwable) {
                        super.onFailure(flag, code, call, e)
                        // Both the refresh and load-more indicators are finished, whichever one
                        // was running, before the error state is shown.
                        factivity.findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                        factivity.findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                        factivity.showErrorState()
                    }
                })
    }

    fun getFansState(entity: FansDataModel, adapter: UniversalAdapter, position: Int) {
        when (entity.watchStatus.get()) {
            1 -> {
                // The userId and watchStatus fields must be non-null here, or the !! operator
                // throws.
                getUserInfo(entity.userId.get()!!.toLong(), entity.watchStatus.get()!!.toInt(), entity, adapter, position)
            }
            // Statuses 2 and 3 take the unfollow path only after the user confirms, and cancelling
            // does nothing. Any other status ignores the tap.
            2, 3 -> {
                // ask for confirmation before unfollowing
                ConfirmDialog3(factivity, "是否取消关注", "确定", "取消", object : ConfirmListener {
                    override fun onSure() {
                        getUserInfo(entity.userId.get()!!.toLong(), entity.watchStatus.get()!!.toInt(), entity, adapter, position)
                    }

                    override fun onCancel() {
                    }
                }).show()
            }
            else -> {
            }
        }
    }

    /**
     * Sends the follow or unfollow request for watchUserId. On success it writes the returned
     * status into entity and refreshes that row.
     */
    fun getUserInfo(watchUserId: Long, watchType: Int, entity: FansDataModel, adapter: UniversalAdapter, position: Int) {
        HomeItemService.create().setAttentionUserV2(ItemBindingBuilder.toRequestBody(mapOf(
                "userId" to watchUserId,
                "optType" to if (watchType == 1) 1 else 2)))
                .enqueue(object : JsonCallback2<WatchResult>(WatchResult::class.java) {

                    override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, result: WatchResult?) {
                        // A null result sets the status to 0. That value matches no branch in
                        // getFansState, so later taps on this row do nothing.
                        entity.watchStatus.set(result?.watchStatus ?: 0)
                        // The row is rebound at position so the button redraws from the new
                        // status, which assumes the list has not shifted meanwhile.
                        adapter.notifyItemChanged(position)
                        adapter.notifyItemChanged(position)
                    }
                })
    }
}
