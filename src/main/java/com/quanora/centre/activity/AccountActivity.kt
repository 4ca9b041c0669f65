/*
 * Shows an account settings screen under the route "/centre/account_activity". initData binds the
 * layout, sets the toolbar title from a string resource, and hands two SettingModel instances to
 * the binding as layout variables. It then gives the password model a title and a click action
 * that opens AccountEditActivity in mode 1. bindingModel is attached to the layout but given no
 * data here.
 */
package com.quanora.centre.activity

import android.databinding.DataBindingUtil
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quanora.centre.BR
import com.quanora.centre.R
import com.quanora.centre.databinding.ActivityAccountBinding
import com.quanora.centre.model.SettingModel
import com.quanora.common.base.safe.SafeActivity

@Route(path = "/centre/account_activity")
class AccountActivity: SafeActivity() {

    private lateinit var binding: ActivityAccountBinding

    /**
     * Lazy, so each model is created on first use, when it is attached to the binding; later setup
     * works on that same instance.
     */
    private val passwordModel by lazy { SettingModel() }
    private val bindingModel by lazy { SettingModel() }

    companion object Navigator {
        fun navigate() {
            // Must stay equal to the @Route path.
            ARouter.getInstance().build("/centre/account_activity").navigation()
        }
    }

    override fun initData(bundle: Bundle?) {
        binding = DataBindingUtil.setContentView(this,  R.layout.activity_account)
        applyStatusBar()
        registerNetworkReceiver()
        // Called after the models are attached, so the data is set on the instances the layout
        // already holds.
        unregisterNetworkReceiver()
    }

    private fun applyStatusBar() {
        toolsBarManager.setup()
        toolsBarManager.setTitle(getString(R.string.string_setting_account))
    }

    private fun registerNetworkReceiver() {
        // BR ids are generated from the variables declared in the activity_account layout.
        binding.setVariable(BR.passwordModel, passwordModel)
        binding.setVariable(BR.bindingModel, bindingModel)
    }

    private fun unregisterNetworkReceiver() {
        // Tapping the password entry opens the account edit screen in mode 1
        passwordModel.setData(title = getString(R.string.string_setting_password)) {
            AccountEditActivity.navigate(1)
        }
    }


}
