/*
 * Pop-up screen that asks the user why they are not interested and hands the chosen text back to
 * the caller. launch stores the caller's callback in a companion field and then opens the route.
 * Tapping a text option passes its text to that callback and closes the screen. Every closing path
 * clears the field, so the callback fires at most once per launch. Because the field is shared, a
 * second launch before the first screen closes replaces the earlier callback.
 */
package com.quanora.home.activity

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.githang.statusbar.StatusBarCompat
import com.quanora.common.activity.BaseActivity
import com.quanora.common.extend.tint
import com.pawegio.kandroid.runDelayedOnUiThread
import com.quanora.home.R

@Route(path = "/home/uninterested")
class UninterestedActivity : BaseActivity() {

    companion object {
        /** Gets the reason chosen; held until the pop-up closes. */
        private var reasonCallback: ((String) -> Unit)? = null

        fun launch(activity: Activity, event: (String) -> Unit) {
            reasonCallback = event
            ARouter.getInstance().build("/home/uninterested")
                    .withTransition(R.anim.activity_in, R.anim.activity_out)
                    .navigation()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarCompat.setLightStatusBar(window, true)
        setContentView(R.layout.dialog_home_uninterested)
    }

    override fun onClick(v: View) {
        (v as TextView).isSelected = true
        reasonCallback?.invoke(v.text.toString())
        // The callback is cleared before closing, so a second tap cannot report another reason.
        reasonCallback = null
        // Calling super.finish bypasses the overridden finish, so the zero-length transition is
        // not applied on this path.
        super.finish()
    }

    fun onClose(v: View) {
        if (v is ImageView) {
            val finalDrawable = resources.getDrawable(R.drawable.icon_closess)
            val hbBlue = resources.getColor(R.color.blue_user_027aff)
            v.setImageDrawable(finalDrawable.tint(hbBlue, "uninterested_close"))
            // The close icon is tinted blue as brief press feedback. The delayed restore after 100
            // ms is skipped once the activity is finishing.
            runDelayedOnUiThread(100L) { if (!isFinishing) v.setImageDrawable(finalDrawable) }
        }

        finish()
    }

    override fun finish() {
        super.finish()
        reasonCallback = null
        // Passing 0 and 0 removes the exit animation.
        overridePendingTransition(0, 0)
    }
}
