/*
 * Opens a dialog-styled activity at the path it registers with the router. navigate opens it from
 * the given activity with the in/out animations. On create, the activity makes the status bar
 * translucent, inflates the layout and sets one text view. onClose only finishes it.
 */
package com.quanora.user.login.invite

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quanora.common.activity.BaseActivity
import com.quanora.user.R

@Route(path = "/user/gameover")
class GameOverDialog : BaseActivity() {

    companion object {
        fun navigate(activity: BaseActivity) {
            // The built path must match the @Route path above, or the router will not find this
            // activity.
            ARouter.getInstance()
                .build("/user/gameover")
                .withTransition(R.anim.activity_in, R.anim.activity_out)
                .navigation(activity)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        com.githang.statusbar.StatusBarCompat.setTranslucent(window, true)
        setContentView(R.layout.dialog_gameover)
        findViewById<TextView>(R.id.wanbei).text = "@示例账号"
    }

    /**
     * Takes a View so it fits a click-handler signature. The view itself is not used.
     */
    fun onClose(v: View) {
        finish()
    }
}
