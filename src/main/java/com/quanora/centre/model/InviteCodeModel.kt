/*
 * Fetches the user's invite codes through CentreService and turns them into rows for the
 * invite-code list. getMyInviteCode builds a header row and then one row per code. As a side
 * effect it stores the count and joined text of unused codes in unUseCount and unUseCodeStr, so
 * those fields reflect the last successful non-empty reply. The callback gets an empty list when
 * the server returns no codes, and null on failure.
 */
package com.quanora.centre.model

import android.databinding.ObservableInt
import com.quanora.centre.entity.MyInviteCode
import com.quanora.centre.service.CentreService
import com.quanora.user.network.JsonListCallback
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call

class InviteCodeModel {
    private val service by lazy {
        CentreService.create()
    }

    val unUseCount = ObservableInt()
    var unUseCodeStr = ""

    fun getMyInviteCode(result: (result: List<InviteCodeItemModel>?) -> Unit) {
        service.getMyInviteCode().enqueue(object : JsonListCallback<MyInviteCode>(MyInviteCode::class.java) {

            override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, list: List<MyInviteCode>?) {
                val model = mutableListOf<InviteCodeItemModel>()
                if (list.isNullOrEmpty()) {
                    result(model)
                } else {
                    // The header row is added only when at least one code exists, and it is always
                    // marked false.
                    model.add(InviteCodeItemModel(false, "我的邀请码", "全部复制"))
                    var count = 0
                    var codeStr = ""
                    list?.forEach {
                        if (!it.use) {
                            // Only unused codes are joined, with the Chinese enumeration comma.
                            // For example, unused A and B plus used C give "A、B" and a count of 2.
                            codeStr += "${if (count == 0) "" else "、"}${it.inviteCode}"
                            count++
                        }
                        model.add(InviteCodeItemModel(it.use, it.inviteCode, "复制邀请码"))
                    }
                    unUseCount.set(count)
                    unUseCodeStr = codeStr
                    result(model)
                }
            }

            override fun onFailure(canceled: Boolean, code: Int, call: Call<ResponseBody>, e: Throwable) {
                super.onFailure(canceled, code, call, e)
                // Failure resets the count to zero but leaves unUseCodeStr unchanged.
                unUseCount.set(0)
                result(null)
            }
        })
    }
}
