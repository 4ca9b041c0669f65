/*
 * Loads users for a mention picker, either the people the current user follows or a paged nickname
 * search, and turns each result into an adapter item. Both requests run through JsonCallback and
 * hand the caller a list of UniversalAdapter.MultiItemModel, each bound to item_search_remind with
 * a RemindModel and a UserFaceModel. The listener gets an empty list when the response has no
 * entity and null on failure. pageInfo is shared state that every successful response overwrites,
 * and tips follows the keyword passed to changeKeyWord.
 */
package com.quanora.user.richtext.model

import android.databinding.ObservableBoolean
import android.databinding.ObservableField
import com.quanora.common.activity.BaseActivity
import com.quanora.common.adapter.UniversalAdapter
import com.quanora.common.extend.ItemBindingBuilder
import com.quanora.common.fragment.BaseFragment
import com.quanora.user.BR
import com.quanora.user.R
import com.quanora.user.face.UserFaceModel
import com.quanora.user.info.UserInfo
import com.quanora.user.network.JsonCallback
import com.quanora.user.richtext.entity.RemindEntity
import com.quanora.user.richtext.entity.UserSearchItem
import com.quanora.user.richtext.model.include.RichHeaderModel
import com.quanora.user.richtext.service.UserEditApiService
import com.quanora.user.service.PageInfo
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call

class RichRemindModel() : RichHeaderModel() {

    /**
     * With the secondary constructors only one of activity and fragment is set. It decides which
     * host shows the loading indicator and is passed into each RemindModel.
     */
    var activity: BaseActivity? = null
    var fragment: BaseFragment? = null

    constructor(fragment: BaseFragment) : this() {
        this.fragment = fragment
        activity = null
    }

    constructor(activity: BaseActivity) : this() {
        this.activity = activity
        fragment = null
    }

    /**
     * This starting label is the same one changeKeyWord restores for a blank keyword.
     */
    val tips = ObservableField<String>("已关注的人")

    val searchList = ObservableBoolean()

    /**
     * Both requests share this. It holds page and totalPage from whichever successful response
     * came last, so a follow load and a search load overwrite each other.
     */
    val pageInfo by lazy { PageInfo() }

    val service by lazy { UserEditApiService.create() }


    /**
     * isNullOrBlank treats null, "" and whitespace such as "  " alike and restores the default
     * label. Any other text is shown in quotes inside the label.
     */
    override fun changeKeyWord(s: String?) {
        if (!s.isNullOrBlank()) {
            tips.set("\"$s\"相关的用户")
        } else {
            tips.set("已关注的人")
        }
    }

    /**
     * 0..5 is inclusive, so this builds six items. Even indexes get vip true, and index 0 gets the
     * name suffix 1. These are bare RemindModel objects, not MultiItemModel wrappers like the
     * network methods return.
     */
    fun getTestRemind(): List<Any> {
        val list = ArrayList<Any> ()
        for (i in 0..5) {
            val model = RemindModel(activity, false, "", UserSearchItem())
            model.nick.set("测试用户${i + 1}")
            model.vip.set(i%2 == 0)
            model.face.set("http://h.hiphotos.baidu.com/image/pic/item/dc54564e9258d109d453a978d858ccbf6d814d43.jpg")
            list.add(model)
        }
        return list
    }

    /**
     * No page parameter is sent. Items are built with the attention flag false and isClick false.
     */
    fun myFollowUser(listener: (List<Any>?) -> Unit) {
        val call = service.followUser("myFollowUser")
        call.enqueue(object : JsonCallback<RemindEntity>(RemindEntity::class.java) {
            override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, entity: RemindEntity?) {
                val list = ArrayList<Any>()
                if (entity == null) {
                    listener.invoke(list)
                    return
                }
                // pageInfo is updated before the list is built, so the listener already sees the
                // new paging.
                pageInfo.setPageInfo(entity.page, entity.totalPage)

                entity.list.forEach {
                    val model = RemindModel(activity, false, it.userId.toString(), it, false)
                    model.nick.set(it.nickname)
                    val itemModel = UniversalAdapter.MultiItemModel(R.layout.item_search_remind, BR.model, model)
                    val faceModel = UserFaceModel()
                    faceModel.setUserInfo(it.avatar, it.userGroupType, it.userId.toString())
                    // This adds a second binding variable, so the layout receives both model and
                    // faceModel.
                    itemModel.variableIds.add(BR.faceModel to faceModel)
                    list.add(itemModel)
                }
                listener.invoke(list)
            }

            // super runs JsonCallback's own failure handling first. Passing null then tells
            // failure apart from an empty result.
            override fun onFailure(isCanceled: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {
                super.onFailure(isCanceled, code, call, t)
                listener.invoke(null)
            }
        })
    }

    /**
     * pageSize is fixed at 10. canAttention enables follow state for each entry except the current
     * user's, and isClick is passed through to every RemindModel.
     */
    fun searchUser(showProgress: Boolean, page: Int, remind: String, listener: (List<Any>?) -> Unit, canAttention: Boolean = false, isClick: Boolean = true) {
        val paramMap = mapOf<String, Any>("page" to page, "pageSize" to 10, "nickname" to remind)
        // Every loading indicator shown here is dismissed in both onSuccess and onFailure.
        if (showProgress) {
            activity?.showLoadingDialog()
        }
        if (showProgress) {
            fragment?.showLoading()
        }
        val call = service.searchUser(ItemBindingBuilder.toRequestBody(paramMap))
        call.enqueue(object : JsonCallback<RemindEntity>(RemindEntity::class.java) {
            override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, entity: RemindEntity?) {
                // The loading indicator is cleared before the entity check, so it also goes away
                // when the result is empty.
                if (showProgress) {
                    activity?.dismissProgressDialog()
                }
                if (showProgress) {
                    fragment?.hideLoading()
                }
                val list = ArrayList<Any>()
                if (entity == null) {
                    listener.invoke(list)
                    return
                }
                pageInfo.setPageInfo(entity.page, entity.totalPage)

                entity.list.forEach {
                    // The comparison with UserInfo.uid keeps attention off for the user's own
                    // entry, even when canAttention is true.
                    val model = RemindModel(activity, canAttention && it.userId != UserInfo.uid, it.userId.toString(), it, isClick)
                    model.nick.set(it.nickname)
                    val itemModel = UniversalAdapter.MultiItemModel(R.layout.item_search_remind, BR.model, model)
                    val faceModel = UserFaceModel()
                    faceModel.setUserInfo(it.avatar, it.userGroupType, it.userId.toString())
                    itemModel.variableIds.add(BR.faceModel to faceModel)
                    // followed is only copied when canAttention is true. Otherwise isAttention
                    // keeps RemindModel's own default.
                    if (canAttention) {
                        model.isAttention.set(it.followed)
                    }
                    list.add(itemModel)
                }
                listener.invoke(list)
            }

            override fun onFailure(isCanceled: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {
                super.onFailure(isCanceled, code, call, t)
                if (showProgress) {
                    activity?.dismissProgressDialog()
                }
                if (showProgress) {
                    fragment?.hideLoading()
                }
                listener.invoke(null)
            }
        })
    }


}
