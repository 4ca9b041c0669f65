/*
 * Base for the app's activities. It calls a_2.a with the activity and the application each time a
 * content view is set and after each configuration change. On creation it colors the status bar
 * unless a subclass returns false from useStatusBar, then runs ARouter injection.
 */
package com.quanora.common.activity

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import com.a.a.a_2
import com.alibaba.android.arouter.launcher.ARouter
import com.githang.statusbar.StatusBarCompat
import com.quanora.common.R
import com.quanora.common.app.AppContextHolder

open class BaseActivity : BaseToolbarActivity() {

    /**
     * Resolves to the activity itself on first read, so subclasses can hand it on wherever a
     * Context is needed.
     */
    val context: Context by lazy { this }

    /**
     * 设置布局是否使用状态栏
     * @return true 使用状态栏 false 不使用状态栏
     */
    open fun useStatusBar() = true

    override fun setContentView(view: View?) {
        a_2.a(context, AppContextHolder.getApp())
        super.setContentView(view)
        // The attributes object is reassigned rather than only mutated, so the window applies the
        // new animation style.
        window.attributes = window.attributes.apply {
            windowAnimations = R.style.activity_open_anim
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (useStatusBar()) {
            setStatusBarColor()
        }
        // ARouter fills routed fields from the launching intent after super.onCreate, so
        // subclasses should read those fields only after calling super.
        ARouter.getInstance().inject(this)
    }

    private fun setStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //API>=23, 状态栏直接设为白色
            StatusBarCompat.setStatusBarColor(this, Color.WHITE)
        } else {
            //API<23, 状态栏设为黑色
            StatusBarCompat.setStatusBarColor(this, Color.BLACK)
            // Dark status bar icons are switched off so they stay readable on the black
            // background.
            StatusBarCompat.setLightStatusBar(window, false)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        a_2.a(this, AppContextHolder.getInstance().getApplication())
    }
}
