/*
 * Chooses the picture for the invite page. A non-empty path passed to setOnlinePhoto is used as
 * is; an empty one triggers an invitePage request, and its photoPath is set on the observable
 * photo.
 */
package com.quanora.user.login.invite

import android.databinding.ObservableField
import android.text.TextUtils
import com.quanora.common.model.ObservableModel
import com.quanora.user.login.LoginService
import com.quanora.user.login.invite.entity.InvitePageEntity
import com.quanora.user.network.JsonCallback
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call

/**
 * The picture of the invite page: the one passed in, or else the one the server offers.
 */
class InviteActivityModel(val activity: InviteActivity) : ObservableModel() {
    private val service by lazy { LoginService.create() }

    val photo = ObservableField<String>("")

    fun setOnlinePhoto(path: String) {
        if (!TextUtils.isEmpty(path)) {
            photo.set(path)
            return
        }
        // Only success is handled here; a null entity or a null photoPath sets photo back to
        // empty.
        service.invitePage().enqueue(object : JsonCallback<InvitePageEntity>(InvitePageEntity::class.java) {
            override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, data: InvitePageEntity?) {
                photo.set(data?.photoPath ?: "")
            }
        })
    }
}
