/*
 * Screen holding one FollowFragment for the user id in the launching intent; it closes when that
 * id is absent or not positive.
 */
package com.quanora.centre.activity.users

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter

@Route(path = "/centre/new_follow_activity")
class FollowActivity : UsersActivity() {
    companion object Launcher {

        /**
         * Puts userId and logType under the same extra keys that initData reads back.
         */
        fun navigate(userId: Long, logType: Int){
            ARouter.getInstance().build("/centre/new_follow_activity")
                    .withLong("userId", userId)
                    .withInt("logType", logType)
                    .navigation()
        }
    }

    private var userId: Long = 0

    private var logType: Int = 0

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        userId = intent.getLongExtra("userId", 0L)
        logType = intent.getIntExtra("logType", 0)
        // A missing extra reads as 0, so this check also closes the screen before any fragment is
        // added.
        if (userId <= 0L) {
            finish()
            return
        }
        addFragment(FollowFragment.newInstance(userId, logType))
    }

    override fun getPageTitle(): String {
        return "关注"
    }
}
