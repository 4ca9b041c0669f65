/*
 * Shows a screen, opened by route, that hosts MyWorkListFragment, passing the current UserInfo.uid
 * as the id its requests use. launch navigates by the same path string as the @Route annotation,
 * so the two must match.
 */
package com.quanora.centre.activity.content

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quanora.user.activity.OneFragmentActivity
import com.quanora.user.info.UserInfo

@Route(path = "/centre/my_work_list")
class MyWorkListActivity : OneFragmentActivity() {

    companion object MyWorkListNavigator {
        fun launch() {
            ARouter.getInstance().build("/centre/my_work_list").navigation()
        }
    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        initTitle()
        addFragment(MyWorkListFragment.newInstance(UserInfo.uid))
    }

    private fun initTitle() {
        toolsBarManager.clear()
        toolsBarManager.setTitle("我的作品")
    }
}
