/*
 * Extends the account form with an SMS verification code. Clicking identi_code checks the account
 * text as a phone number and requests a code through LoginService. On success identiState turns
 * true and a one-second timer counts sendtime down; on failure the user sees an alert if the
 * number already exists, or otherwise a toast. The activity's progress dialog is shown before the
 * request and hidden in both callbacks.
 */
package com.quanora.user.login.commond.model

import android.databinding.ObservableField
import android.view.View
import android.widget.Toast
import com.quanora.common.base.safe.SafeActivity
import com.quanora.user.R
import com.quanora.user.common.CommondResult
import com.quanora.user.common.ErrorCodes
import com.quanora.user.login.LoginService
import com.quanora.user.login.commond.util.PhoneValidator
import com.quanora.user.network.JsonCallback
import okhttp3.ResponseBody
import org.jetbrains.anko.alert
import org.jetbrains.anko.noButton
import org.jetbrains.anko.yesButton
import org.json.JSONObject
import retrofit2.Call
import kotlin.concurrent.timer

class IdentiCodeModel(val activity: SafeActivity) : AccountModel() {
    var identiText: ObservableField<String>
    var identiState: ObservableField<Boolean>
    var sendtime: ObservableField<String>

    init {
        identiText = ObservableField("")
        identiState = ObservableField(false)
        sendtime = ObservableField()
    }

    fun getIdentiCode(): String {
        return identiText.get() ?: ""
    }

    /**
     * Created on first use, so LoginService.create runs only when a code is first requested.
     */
    private val service by lazy { LoginService.create() }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.identi_code -> {
                // Invalid numbers never reach the network; the user only gets a toast.
                if (PhoneValidator.isPhone(currentAccountText())) {
                    sendSms(currentAccountText())
                } else {
                    val toast = Toast.makeText(activity, "请输入正确的手机号", Toast.LENGTH_SHORT)
                    toast.show()
                }
            }
        }
    }

    private fun sendSms(phone: String) {
        activity.showDialog()
        service.sendSmsCode(phone).enqueue(object : JsonCallback<CommondResult>(CommondResult::class.java) {
            override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, result: CommondResult?) {
                activity.hideDialog()
                val toast = Toast.makeText(activity, "已发送验证码", Toast.LENGTH_SHORT)
                toast.show()
                identiState.set(true)
                // The first tick fires at once and shows 59S. After 60 ticks, one second apart,
                // time reaches 0, the timer cancels itself and identiState goes back to false.
                var time = 60
                timer(null, false, 0, 1000) {
                    time--
                    sendtime.set(time.toString() + "S")
                    if (time == 0) {
                        cancel()
                        identiState.set(false)
                    }
                }
            }

            override fun onFailure(hasErrorResponse: Boolean, errorCode: Int, call: Call<ResponseBody>, t: Throwable) {
                activity.hideDialog()
                // For a registered number the yes button finishes the activity, and the no button
                // only dismisses the alert.
                if (errorCode == ErrorCodes.Register.NUMBER_HAS_EXIST) {
                    activity.alert(activity.getString(R.string.string_login_had_register)) {
                        yesButton {
                            activity.finish()
                        }
                        noButton {
                        }
                    }.show()
                } else {
                    val toast = Toast.makeText(activity, t.message ?: "", Toast.LENGTH_SHORT)
                    toast.show()
                }
            }
        })
    }
}
