/*
 * Shows a full-screen splash and, once the required permissions are held, routes to the main
 * screen or to login. initData closes a duplicate launcher-started instance and sets up the
 * immersive layout. onStartCallback then either goes straight to eventReflect or asks for the
 * permissions. Results come back through onPermissionResultCallback into EasyPermissions, which
 * calls onPermissionsGranted or onPermissionsDenied on this activity. eventReflect resets the
 * session and picks the target route from UserInfo, and the splash finishes only once the router
 * reports arrival.
 */
package com.quanora.user.guide.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.databinding.DataBindingUtil
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.quanora.common.app.AppContextHolder
import com.quanora.common.base.safe.SafeActivity
import com.quanora.user.R
import com.quanora.user.application.AppPermissions
import com.quanora.user.databinding.WelcomePageBinding
import com.quanora.user.helper.SessionHelper
import com.quanora.user.info.UserInfo
import pub.devrel.easypermissions.EasyPermissions

/**
 * 欢迎界面和启动界面
 *
 */
@Route(path = "/user/welcome_page")
@SuppressLint("Registered")
class WelcomePageActivity : SafeActivity(), EasyPermissions.PermissionCallbacks {


    /**
     * Created on first access, which is the subscribe call in initData.
     */
    private val model: WelcomeModel by lazy { WelcomeModel() }

    private lateinit var binding: WelcomePageBinding

    override fun isStatusBarEnabled(): Boolean {
        return false
    }

    override fun initData(savedInstanceState: Bundle?) {
        // A non-root instance started with MAIN plus LAUNCHER means the launcher icon was tapped
        // while the app task already exists. Finishing here returns the user to that task instead
        // of stacking a second splash on top of it.
        if (!isTaskRoot) {
            //如果当前Activity不是task的根Activity,并且接收到intent，那么这个activity是从LAUNCHER启动的状态，
            val intent = intent
            if (intent != null) {
                val action = intent.action

                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == action) {
                    finish()
                    // Returning before setContentView leaves binding uninitialized, so nothing
                    // that runs on this path may touch it.
                    return
                }
            }
        }
        binding = DataBindingUtil.setContentView(this, R.layout.welcome_page)
        val decorView = window.decorView
        // Hides the status and navigation bars and lets content draw under them. The sticky
        // immersive flag lets the bars show briefly after a swipe and then hide again.
        val uiOption = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        decorView.systemUiVisibility = uiOption

        //init
        model.subscribe {

        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Stores the new intent so later reads of intent see it instead of the original launch
        // intent.
        setIntent(intent)
    }

    override fun onStartCallback() {
        // The same list is requested below with request code 1, and onPermissionResultCallback
        // hands that code back to EasyPermissions.
        val permission: Array<out String> = AppPermissions.requiredPermissions()
        if (EasyPermissions.hasPermissions(this, *permission)) {
            //如果申请的权限已经全部授予
            eventReflect()
        } else {
            //否则执行权限申请
            EasyPermissions.requestPermissions(this, "需要获取存储权限才能够正常运行应用", 1, *AppPermissions.requiredPermissions())
        }
    }

    /**
     * 处理事件
     */
    private fun eventReflect() {

        // The session is set up and then cleared on every pass through the splash, before the
        // route is chosen.
        SessionHelper.init(this)
        SessionHelper.clearSession(this)

        if (UserInfo.hasCreatedUserInfo()) {
            //已经创建了用户,转到主页面
            ARouter.getInstance().build("/app/main_activity")
                    .withTransition(-1, -1)
                    .navigation(this, object : NavCallback() {
                        // Finishing only on arrival keeps the splash on screen if the routing does
                        // not complete.
                        override fun onArrival(postcard: Postcard) {
                            finish()
                        }
                    })
        } else {
            // Clears any partial user record before sending the user to login.
            UserInfo.clearUserInfo()
            //页面跳转
            ARouter.getInstance().build("/user/login_activity")
                    .withTransition(-1, -1)
                    .navigation(this, object : NavCallback() {
                        override fun onArrival(postcard: Postcard) {
                            finish()
                        }
                    })
        }
    }

    /* ----------------------------- 权限代码 --------------------------------*/
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        //如果被永久拒绝
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            //权限请求被拒绝
            MaterialDialog.Builder(this)
                    .cancelable(false)
                    .title("权限设置")
                    .content("为了正常使用需要存储空间权限，请前往系统设置开启")
                    .positiveText("去设置")
                    .negativeText("取消")
                    .onAny(object : MaterialDialog.SingleButtonCallback {
                        // Either button ends the activity. The positive one first opens this app's
                        // page in system settings, in a new task, so the user can grant the
                        // permission there.
                        override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                            when (which) {
                                DialogAction.POSITIVE -> {
                                    //获取权限
                                    val intent = Intent()
                                    intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                                    intent.data = Uri.fromParts("package", AppContextHolder.getContext().packageName, null)
                                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                    startActivity(intent)
                                }
                                else -> {

                                }
                            }
                            finish()
                        }
                    })
                    .build()
                    .show()
            return
        }
        // A denial that can still be asked again also closes the splash, with no prompt.
        finish()
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        eventReflect()
    }

    override fun onPermissionResultCallback(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // EasyPermissions checks the results and calls back onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }


    /* ----------------------------- 导航区域 --------------------------------*/
    companion object {

        /**
         * A null or empty arg adds no extra. For example, navigate() and navigate("") both build a
         * bare route, while navigate("x") attaches arg_router = "x".
         */
        fun navigate(arg: String? = null) {
            val postcard = ARouter.getInstance().build("/user/welcome_page")
            if (!TextUtils.isEmpty(arg)) {
                postcard.withString("arg_router", arg)
            }
            postcard.navigation()
        }
    }

}
