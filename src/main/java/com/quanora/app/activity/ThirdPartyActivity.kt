/*
 * Receives an outside launch, takes its target URI from the intent data or else from a URL-decoded
 * "uri" string extra, and stores it in ExtraInfo.thirdPartyWaitingRouter. It then brings an
 * already running MainActivity forward through the router, or opens the welcome page, and always
 * finishes itself.
 */
package com.quanora.app.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.githang.statusbar.StatusBarCompat
import com.quanora.common.activity.AppManager
import com.quanora.common.base.safe.SafeActivity
import com.quanora.user.guide.activity.WelcomePageActivity
import com.quanora.user.info.ExtraInfo
import com.quanora.user.info.UserInfo
import java.net.URLDecoder

/**
 * 接收第三方跳转
 *
 */
class ThirdPartyActivity : SafeActivity() {

    override fun initData(savedInstanceState: Bundle?) {
        StatusBarCompat.setLightStatusBar(window, true)
        val intent = intent
        // Intent data wins over the extra; if neither is present nothing is stored and the
        // activity simply closes.
        if (null != intent && null != intent.data) {
            val uri = intent.data
            handleUri(uri)
        } else if (null != intent && !TextUtils.isEmpty(intent.getStringExtra("uri"))) {
            val uri = Uri.parse(URLDecoder.decode(intent.getStringExtra("uri"), "utf-8"))
            handleUri(uri)
        }
        finish()
    }

    /**
     * 处理uri
     *
     * @param uri
     */
    private fun handleUri(uri: Uri) {
        val str = uri.toString()
        // Stored before either navigation branch, so the pending route is set whichever screen
        // opens.
        ExtraInfo.thirdPartyWaitingRouter = str
        if (UserInfo.hasCreatedUserInfo()) {
            // The CLEAR_TOP route is used only when a MainActivity is tracked by AppManager;
            // otherwise, as for a missing user, the welcome page is shown.
            if (AppManager.containsActivity(MainActivityMatcher)) {
                //路由直接跳转
                ARouter.getInstance().build("/app/main_activity").withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(this)
            } else {
                WelcomePageActivity.navigate()
            }
        } else {
            WelcomePageActivity.navigate()
        }

    }

    /**
     * Predicate given to AppManager.containsActivity; it matches MainActivity and any subclass.
     */
    private object MainActivityMatcher : ((Activity) -> Boolean) {
        override fun invoke(activity: Activity): Boolean = activity is MainActivity
    }
}
