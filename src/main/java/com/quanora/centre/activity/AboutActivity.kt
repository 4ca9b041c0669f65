/*
 * Shows an about screen registered under the route "/centre/about". initData binds the layout,
 * sets up the toolbar with a fixed title, then writes the app's version name and code into the
 * binding. Navigator opens the screen through the same route.
 */
package com.quanora.centre.activity

import android.databinding.DataBindingUtil
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quanora.centre.R
import com.quanora.centre.databinding.ActivityAboutBinding
import com.quanora.common.config.ApiConfig
import com.quanora.common.base.safe.SafeActivity

@Route(path = "/centre/about")
class AboutActivity: SafeActivity() {

    /**
     * Assigned in initData; the helpers below read it, so they must run after setContentView.
     */
    private lateinit var binding: ActivityAboutBinding

    companion object Navigator {
        fun navigate() {
            // Must match the @Route path above, or navigation finds no target.
            ARouter.getInstance().build("/centre/about").navigation()
        }
    }

    override fun initData(bundle: Bundle?) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_about)
        applyStatusBar()
        // Runs after the binding is set, because it writes into it.
        registerNetworkReceiver()
    }

    private fun applyStatusBar() {
        toolsBarManager.setup()
        toolsBarManager.setTitle("关于唤境")
    }

    private fun registerNetworkReceiver() {
        // Version name followed by the version code in brackets
        binding.setVersion("版本号：v${ApiConfig.versionName()}(${ApiConfig.versionCode()})")
    }
}
