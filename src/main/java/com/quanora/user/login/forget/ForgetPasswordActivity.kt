/*
 * Sets up the password-reset screen: it inflates the bound layout, gives the model's account state
 * to both the account and identi variables and its general state to password, then keeps the
 * account state in step with the account field's text. The confirm button hands off to the model's
 * submit.
 */
package com.quanora.user.login.forget

import android.databinding.DataBindingUtil
import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanora.common.base.safe.SafeActivity
import com.quanora.common.extend.onTextChanged
import com.quanora.user.BR
import com.quanora.user.R
import com.quanora.user.databinding.ActivityLoginForgetBinding

/**
 * 描述：忘记密码activity
 */
@Route(path = "/user/forget_password")
class ForgetPasswordActivity : SafeActivity() {

    private lateinit var binding: ActivityLoginForgetBinding
    private val forgetModel: ForgetActivityModel by lazy { ForgetActivityModel(this) }

    override fun initData(bundle: Bundle?) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login_forget)
        toolsBarManager.setup()
        // The account and identi variables receive the same account-state object, so both see the
        // same changes.
        binding.setVariable(BR.account, forgetModel.accountState())
        binding.setVariable(BR.identi, forgetModel.accountState())
        binding.setVariable(BR.password, forgetModel.state())
        // Non-empty text calls setAccountState(false) and empty text calls setAccountState(true).
        // Typing "a" gives false, and deleting back to "" gives true. If the include or its
        // editText is null, no listener is attached.
        binding.accountInput?.editText?.onTextChanged { s, _, _, _ ->
            if (s.isNotEmpty()) forgetModel.accountState().setAccountState(false) else forgetModel.accountState().setAccountState(true)
        }
        forgetModel.state().hitText.set(getString(R.string.string_login_set_password))
    }

    fun click(view: View?) {
        // Only the sure id triggers anything. A null view or any other id does nothing.
        when (view?.id) {
            R.id.sure -> forgetModel.submit()
        }
    }
}
