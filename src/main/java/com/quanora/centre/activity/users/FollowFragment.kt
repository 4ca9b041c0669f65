/*
 * Feeds the follow list to the shared paging fragment. Its page calls post page, pageSize and the
 * userId argument to the follow-list endpoint, and its empty-view text depends on whether that id
 * belongs to the signed-in user.
 */
package com.quanora.centre.activity.users

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import com.quanora.centre.R
import com.quanora.centre.service.CentreService
import com.quanora.common.base.loader.EmptyViewParams
import com.quanora.common.extend.toRequestBody
import com.quanora.user.info.UserInfo
import okhttp3.ResponseBody
import retrofit2.Call

class FollowFragment : UsersFragment() {
    companion object Factory {

        /**
         * The arguments Bundle is the only store for userId and logType. The page calls, the empty
         * view and onSafeViewCreated all read them back from it.
         */
        fun newInstance(userId: Long, logType: Int): Fragment = FollowFragment().apply {
            arguments = Bundle()
            arguments?.putLong("userId", userId)
            arguments?.putInt("logType", logType)
        }
    }

    val service by lazy { CentreService.create() }


    override fun onSafeViewCreated(view: View, bundle: Bundle?) {
        super.onSafeViewCreated(view, bundle)
        getAdapterInstance()
        logType = arguments!!.getInt("logType", logType)
    }


    private fun getAdapterInstance() {
        adapter.applyEmptySettingParams(EmptyViewParams().apply {
            describe = null
            image = R.drawable.img_empty_not_data
            // The user's own list gets its own message, and anyone else's gets the generic one.
            explain = if (arguments?.getLong("userId") == UserInfo.uid) "当前关注为空" else "当前列表为空"
        })
    }

    override fun createPageCall(page: Int, pageSize: Int): Call<ResponseBody> {
        return service.getFollowList(mapOf("page" to page, "pageSize" to pageSize, "userId" to arguments?.getLong("userId")).toRequestBody())
    }

    override fun createNextPageCall(page: Int, pageSize: Int): Call<ResponseBody> {
        // Asks for the page after the one passed in; for example, current page 2 with size 20
        // requests page 3.
        return service.getFollowList(mapOf("page" to page + 1, "pageSize" to pageSize, "userId" to arguments?.getLong("userId")).toRequestBody())
    }
}
