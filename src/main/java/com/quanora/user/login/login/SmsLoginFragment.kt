/*
 * SMS-login page of the login pager, built like the password page. It inflates its layout and
 * binds two layout variables from its model. LoginActivity calls getManagerReflect3 when position
 * 1 is current.
 */
package com.quanora.user.login.login

import android.databinding.DataBindingUtil
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.alibaba.android.arouter.facade.annotation.Route
import com.quanora.user.BR
import com.quanora.common.base.safe.SafeActivity
import com.quanora.common.base.safe.SafeFragment
import com.quanora.user.R
import com.quanora.user.databinding.LayoutLoginSmsLoginBinding
import com.quanora.user.login.login.viewModel.SmsLoginFragmentModel

@Route(path = "/user/fragment_login_sms")
class SmsLoginFragment : SafeFragment() {

    private lateinit var binding: LayoutLoginSmsLoginBinding
    /**
     * Built on first use; the cast throws unless the fragment is attached to a SafeActivity host.
     */
    private val smsloginFragmentModel by lazy { SmsLoginFragmentModel(activity as SafeActivity) }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.layout_login_sms_login, null, false)
        // updateAccount() is called once for each binding here, once for account and once for
        // identi.
        binding.setVariable(BR.account, smsloginFragmentModel.updateAccount())
        binding.setVariable(BR.identi, smsloginFragmentModel.updateAccount())
        return binding.root
    }

    /**
     * Reached from LoginActivity.click for pager position 1; it only forwards to the model's
     * login.
     */
    fun getManagerReflect3() {
        smsloginFragmentModel.login()
    }
}
