/*
 * Runs password login: login checks that the account and password are non-empty, then hands the
 * login request to LoginModel.requestLogin with the login way "Password".
 */
package com.quanora.user.login.login.viewModel

import com.quanora.common.base.safe.SafeActivity
import com.quanora.common.extend.toRequestBody
import com.quanora.user.R
import com.quanora.user.login.commond.model.AccountModel
import com.quanora.user.login.commond.model.PasswordModel

/**
 * The account and password of the password login page.
 */
class PasswordLoginFragmentModel(activity: SafeActivity) : LoginModel(activity) {
    private val accountModel by lazy { AccountModel() }
    private val passwordModel by lazy { PasswordModel() }

    fun updateAccount(): AccountModel = accountModel

    fun getPasswordItem(): PasswordModel = passwordModel

    fun login() {
        val account = accountModel.currentAccountText()
        // Unlike the SMS page, the account is only checked for being empty, not for phone format,
        // though the empty case shows the phone-format message.
        if (account.isEmpty()) {
            toast(R.string.string_login_phone_format)
            return
        }
        if (passwordModel.getPassword().isEmpty()) {
            toast(R.string.string_login_mima_format)
            return
        }
        requestLogin(service.login(mapOf("account" to account, "password" to passwordModel.getPassword()).toRequestBody()), "Password")
    }
}
