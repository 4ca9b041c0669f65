package com.quanora.user.login.invite

import android.databinding.ObservableField
import android.widget.Toast
import com.quanora.common.model.ObservableModel
import com.quanora.user.R
import com.quanora.user.login.LoginService
import com.quanora.user.login.invite.entity.InvitationEntity
import com.quanora.user.network.JsonCallback
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call

/**
 * Draws an invite code: the button goes from "go" to "pumping" while the server draws, then to
 * "use" with the code shown, and using it hands the code to onUse and closes the dialog. No code
 * drawn means game over.
 */
class InvitationCodeDialogModel(val activity: InvitationCodeDialog, private val onUse: (String) -> Unit) : ObservableModel() {
    private val service by lazy { LoginService.create() }

    /** The button's label, the text above it and the code drawn; null keeps what the layout shows. */
    val buttonText = ObservableField<String>()
    val content = ObservableField<String>()
    val code = ObservableField<String>("")

    private var state = STATE_GO

    fun onGoClick() {
        when (state) {
            STATE_GO -> draw()
            STATE_USE -> {
                onUse(code.get() ?: "")
                activity.finish()
            }
        }
    }

    private fun draw() {
        state = STATE_PUMPING
        buttonText.set(activity.getString(R.string.string_invite_pumping))
        service.drawInviteCode().enqueue(object : JsonCallback<InvitationEntity>(InvitationEntity::class.java) {
            override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, data: InvitationEntity?) {
                if (data == null || data.inviteCode.isEmpty()) {
                    GameOverDialog.navigate(activity)
                    activity.finish()
                    return
                }
                code.set(data.inviteCode)
                content.set(data.cw)
                buttonText.set(activity.getString(R.string.string_invite_use))
                state = STATE_USE
            }

            override fun onFailure(hasErrorResponse: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {
                Toast.makeText(activity, t.message ?: "", Toast.LENGTH_SHORT).show()
                buttonText.set(activity.getString(R.string.string_invite_go))
                state = STATE_GO
            }
        })
    }

    companion object {
        private const val STATE_GO = 0
        private const val STATE_PUMPING = 1
        private const val STATE_USE = 2
    }
}
