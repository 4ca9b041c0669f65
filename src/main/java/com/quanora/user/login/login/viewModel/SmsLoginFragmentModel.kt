/*
 * Runs SMS login: login checks the phone format and that a code was typed, then hands the smsLogin
 * request to LoginModel.requestLogin with the login way "Sms".
 */
package com.quanora.user.login.login.viewModel

import com.quanora.common.base.safe.SafeActivity
import com.quanora.common.extend.toRequestBody
import com.quanora.user.R
import com.quanora.user.login.commond.model.IdentiCodeModel
import com.quanora.user.login.commond.util.PhoneValidator

/**
 * The phone number and SMS code of the SMS login page; the code is sent by IdentiCodeModel.
 */
class SmsLoginFragmentModel(activity: SafeActivity) : LoginModel(activity) {
    private val identiCodeModel by lazy { IdentiCodeModel(activity) }

    /**
     * A no-argument overload beside the inherited third-party updateAccount; it returns the input
     * model the page binds to.
     */
    fun updateAccount(): IdentiCodeModel = identiCodeModel

    fun login() {
        val phone = identiCodeModel.currentAccountText()
        if (!PhoneValidator.isPhone(phone)) {
            toast(R.string.string_login_phone_format)
            return
        }
        if (identiCodeModel.getIdentiCode().isEmpty()) {
            toast(R.string.string_login_identiText_null)
            return
        }
        requestLogin(service.smsLogin(mapOf("mobile" to phone, "verificationsCode" to identiCodeModel.getIdentiCode()).toRequestBody()), "Sms")
    }
}
