/*
 * Password-login page of the login pager. It inflates its layout, binds the account and password
 * items from its model, and sets the password hint. LoginActivity starts a login through
 * getManagerReflect3.
 */
package com.quanora.user.login.login

import android.databinding.DataBindingUtil
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.alibaba.android.arouter.facade.annotation.Route
import com.quanora.common.base.safe.SafeActivity
import com.quanora.common.base.safe.SafeFragment
import com.quanora.user.BR
import com.quanora.user.R
import com.quanora.user.databinding.LayoutLoginPasswordLoginBinding
import com.quanora.user.login.login.viewModel.PasswordLoginFragmentModel

@Route(path = "/user/fragment_login_password")
class PasswordLoginFragment : SafeFragment() {

    private lateinit var binding: LayoutLoginPasswordLoginBinding
    /**
     * Built on first use; the cast throws unless the fragment is attached to a SafeActivity, since
     * a detached fragment has a null activity.
     */
    private val loginFragmentModel by lazy { PasswordLoginFragmentModel(activity as SafeActivity) }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent, so the container's layout params are not applied here.
        binding = DataBindingUtil.inflate(inflater, R.layout.layout_login_password_login, null, false)
        binding.setVariable(BR.account, loginFragmentModel.updateAccount())
        binding.setVariable(BR.password, loginFragmentModel.getPasswordItem())
        loginFragmentModel.getPasswordItem().hitText.set(getString(R.string.string_login_input_password))
        return binding.root
    }

    /**
     * Called by LoginActivity.click when the pager shows position 0; the model's login does the
     * work.
     */
    fun getManagerReflect3() {
        loginFragmentModel.login()
    }
}
