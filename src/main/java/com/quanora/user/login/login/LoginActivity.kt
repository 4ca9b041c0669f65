/*
 * Login screen with two pages in a tabbed pager: password login at position 0 and SMS login at
 * position 1. The shared login button goes to whichever page is current. initData shows an
 * optional incoming message, inflates the layout and adds a debug toolbar action in debug builds.
 * It then fills the fragment list before building the pager adapter, which reads that list. A
 * result with request code 0x1000 replays loginWithThirdParty from the stored bundle, type and
 * request code, using the returned string.
 */
package com.quanora.user.login.login

import android.app.Activity
import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.pawegio.kandroid.runDelayedOnUiThread
import com.quanora.common.config.ApiConfig
import com.quanora.common.app.AppContextHolder
import com.quanora.common.base.safe.SafeActivity
import com.quanora.common.base.safe.SafeFragment
import com.quanora.common.utils.ChannelUtil
import com.quanora.common.extend.onPageSelected
import com.quanora.common.listener.ToolbarActionListener
import com.quanora.user.R
import com.quanora.user.activity.SimpleWebActivity
import com.quanora.user.databinding.ActivityLoginMainBinding
import com.quanora.user.jshare.ShareManager
import com.quanora.user.login.login.viewModel.LoginModel
import com.quanora.common.util.NetworkUtils2

@Route(path = "/user/login_activity")
class LoginActivity : SafeActivity() {

    companion object {

    }

    private lateinit var binding: ActivityLoginMainBinding
    /**
     * Built on first use with this activity; in this class only loginWithThirdParty uses it.
     */
    private val loginModel by lazy { LoginModel(this) }

    /**
     * List order is the pager order: index 0 is the password page and index 1 the SMS page, which
     * the position checks in click() rely on.
     */
    private val fragments by lazy<MutableList<SafeFragment>> { ArrayList() }
    /**
     * Taken from the pager's restored pages when the activity is recreated, otherwise built once
     * through ARouter, and reused by the page list, click() and onActivityResultCallback, so all
     * of them act on the same instance.
     */
    private val passwordFragment by lazy {
        supportFragmentManager.findFragmentByTag("android:switcher:${R.id.viewpage}:0") as? PasswordLoginFragment
                ?: ARouter.getInstance().build("/user/fragment_login_password")
                .withString("title", getString(R.string.string_login_password_login)).navigation() as PasswordLoginFragment
    }
    /**
     * Same lookup as passwordFragment, but for pager position 1; the routed fragment gets the SMS
     * title, which the tab shows.
     */
    private val smsFragment by lazy {
        supportFragmentManager.findFragmentByTag("android:switcher:${R.id.viewpage}:1") as? SmsLoginFragment
                ?: ARouter.getInstance().build("/user/fragment_login_sms")
                .withString("title", getString(R.string.string_login_sms)).navigation() as SmsLoginFragment
    }

    override fun initData(savedInstanceState: Bundle?) {
        // intent!! throws if the activity has no intent; a missing or empty "msg" extra shows no
        // toast.
        intent!!.getStringExtra("msg").run {
            if (!this.isNullOrEmpty()) {
                Toast.makeText(this@LoginActivity, this, Toast.LENGTH_SHORT).show()
            }
        }
        // Must run before setupViewPager and setupProtocolLink, which look up views in this
        // layout.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login_main)

        // In debug builds only, the back button is hidden and a right-hand action opens the debug
        // settings route.
        if (ApiConfig.isDebug()) {
            toolsBarManager.showBack(false)
            toolsBarManager.setRightAction("开发选项", R.color.colorAccent, object : ToolbarActionListener {
                override fun onAction(v: View) {
                    ARouter.getInstance().build("/centre/debug_setting").navigation(this@LoginActivity)
                }
            })
        }
        // Order matters: the adapter's getCount reads fragments.size, so the list must be filled
        // before the adapter is set.
        addFragments()
        setupViewPager()
        setupProtocolLink()
    }

    private fun setupProtocolLink() {
        findViewById<TextView>(R.id.users_protocol).setOnClickListener {
            SimpleWebActivity.openPage("http://m.site.example/about/rules")
        }
    }

    override fun onResumeCallback() {
        // Runs one second after each resume. savedBundle stays null until loginWithThirdParty has
        // run, so the dialog is left alone only while a third-party login is saved.
        runDelayedOnUiThread(1000) {
            // after a delay, if no third-party login is pending, clear the share listener and dismiss the dialog
            if (savedBundle == null && dialogManager.isShowing()) {
                ShareManager.setCallback(null)
                dialogManager.dismiss()
            }
        }
    }

    private fun addFragments() {
        fragments.add(passwordFragment)
        fragments.add(smsFragment)
    }

    private fun setupViewPager() {
        // Pages and titles come straight from the fragments list by index; with both fragments
        // added, getCount is 2.
        findViewById<ViewPager>(R.id.viewpage).adapter = (object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return fragmentAt(position)
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return titleAt(position)
            }

            override fun getCount(): Int {
                return fragments.size
            }

            fun fragmentAt(position: Int): SafeFragment {
                return fragments[position]
            }

            fun titleAt(position: Int): String? {
                return fragments[position].title
            }
        })
        findViewById<ViewPager>(R.id.viewpage).onPageSelected {
        }
        // The tabs take their labels from the adapter's getPageTitle, which is each fragment's
        // title.
        findViewById<TabLayout>(R.id.tablayout).setupWithViewPager(findViewById<ViewPager>(R.id.viewpage))
    }

    /**
     * Click handler for the login and forget-password views; a null view gives a null id, so no
     * branch runs.
     */
    fun click(view: View?) {
        when (view?.id) {
            R.id.login -> {
                // Position 0 starts the password login and position 1 the SMS login; any other
                // position does nothing.
                when (findViewById<ViewPager>(R.id.viewpage).currentItem) {
                    0 -> {
                        passwordFragment.getManagerReflect3()
                    }
                    1 -> {
                        smsFragment.getManagerReflect3()
                    }
                }
            }
            R.id.forget_password -> {
                openForgetPassword()
            }
        }
    }

    private fun openForgetPassword() {
        ARouter.getInstance().build("/user/forget_password")
                .navigation(this)
    }

    /**
     * These three fields keep the last third-party login so onActivityResultCallback can repeat
     * it; savedRequestCode is 0 until the first call.
     */
    private var savedBundle: Bundle? = null
    private var savedFrom: String? = null
    private var savedRequestCode = 0

    /**
     * The type argument is stored as savedFrom. A replay therefore passes the old type back as
     * type and the activity result as from. For example, type "wx" stays "wx", while from becomes
     * the returned "result" string.
     */
    private fun loginWithThirdParty(bundle: Bundle, type: String, requestCode: Int, from: String) {
        savedBundle = bundle
        savedFrom = type
        savedRequestCode = requestCode
        // Reads the "openid" and "token" entries from the bundle; a missing entry comes back as
        // null and is passed on as is.
        val openId = bundle.getString("openid")
        val token = bundle.getString("token")
        val channel = ChannelUtil.getChannel(AppContextHolder.getApplication())
        val networkType = NetworkUtils2.getNetworkType()
        loginModel.updateAccount(token, openId, from, type, requestCode, channel, networkType)
    }

    override fun onActivityResultCallback(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful result for request 0x1000 that carries an Intent can trigger a replay.
        if (requestCode == 0x1000 && resultCode == Activity.RESULT_OK && data != null) {
            val result = data.getStringExtra("result")
            // Local copies of the mutable fields allow the null checks below to smart-cast them to
            // non-null.
            val savedBundle = savedBundle
            val savedFrom = savedFrom
            if (!result.isNullOrEmpty() && savedBundle != null && savedFrom != null) {
                loginWithThirdParty(savedBundle, savedFrom, savedRequestCode, result!!)
            }
        }
        if (smsFragment != null) {
            // Every result is forwarded to both pages, SMS first, whatever its request code,
            // including 0x1000.
            smsFragment.onActivityResult(requestCode, resultCode, data)
        }
        if (passwordFragment != null) {
            passwordFragment.onActivityResult(requestCode, resultCode, data)
        }
    }
}
