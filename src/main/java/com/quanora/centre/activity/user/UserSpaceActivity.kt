/*
 * Shows a user's space: a header model with basic profile data, and a tabbed pager of that user's
 * posts and works. The router launcher passes a user id and log type, and initData reads every
 * field again from the intent extras. It closes early when both id and name are empty, and
 * otherwise binds the layout to the header model and builds the tabs. It then loads the profile,
 * and loads it again whenever a UserInfoChangedEvent arrives.
 */
package com.quanora.centre.activity.user

import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quanora.centre.R
import com.quanora.centre.activity.ModifyActivity
import com.quanora.centre.activity.content.MyWorkListFragment
import com.quanora.centre.databinding.ActivityUserNewHomeBinding
import com.quanora.centre.event.UserInfoChangedEvent
import com.quanora.centre.fragment.MyPublishFragment
import com.quanora.centre.model.UserSpaceHeadModel
import com.quanora.common.base.manager.showToast
import com.quanora.common.base.safe.SafeFragment
import com.quanora.user.BR
import com.quanora.user.activity.OneFragmentActivity
import com.quanora.user.info.UserInfo
import org.greenrobot.eventbus.Subscribe

@Route(path = "/centre/new_user_activity")
class UserSpaceActivity: OneFragmentActivity() {
    companion object UserSpaceLauncher {
        /**
         * Only userId and logType are sent, so userName stays empty and the early-exit check
         * depends on userId alone.
         */
        fun launch(userId: String, logType: Int = 0) {
            ARouter.getInstance()
                    .build("/centre/new_user_activity")
                    .withString("userId", userId)
                    .withInt("logType", logType)
                    .navigation()
        }
    }
    /**
     * The router annotations name these fields, but initData overwrites all five from the intent,
     * and a missing string becomes an empty string.
     */
    @JvmField
    @Autowired(name = "userId")
    var userId: String = ""
    @JvmField
    @Autowired(name = "userName")
    var userName: String = ""
    @JvmField
    @Autowired(name = "userAvatar")
    var userAvatar: String = ""
    @JvmField
    @Autowired(name = "userSex")
    var userSex: Int = 0
    @JvmField
    @Autowired(name = "logType")
    var logType: Int = 0


    val headModel: UserSpaceHeadModel by lazy { UserSpaceHeadModel(this) }
    private val fragments: MutableList<SafeFragment> by lazy { mutableListOf<SafeFragment>() }

    lateinit var binding: ActivityUserNewHomeBinding

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        userId = intent.getStringExtra("userId") ?: ""
        userName = intent.getStringExtra("userName") ?: ""
        userAvatar = intent.getStringExtra("userAvatar") ?: ""
        userSex = intent.getIntExtra("userSex", 0)
        logType = intent.getIntExtra("logType", 0)
        // Closes only when both id and name are empty, and does so before the content view is set,
        // so binding stays uninitialized on that path.
        if(TextUtils.isEmpty(userId) && TextUtils.isEmpty(userName)) {
            toastManager.showToast("用户失去同步")
            finish()
            return
        }
        // The layout must be set before the findViewById calls below and before the header model
        // is bound.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_user_new_home)
        binding.setVariable(BR.model, headModel)
        applyStatusBar()
        bindUserInfo()
        initViewPager()
        findViewById<ImageView>(R.id.btn_modify).setOnClickListener {
            ModifyActivity.navigate(this@UserSpaceActivity)
        }
        loadUserData()
    }
    /**
     * 初始化标题栏
     */
    private fun applyStatusBar() {
        toolsBarManager.clear()
        toolsBarManager.setTitle("")
    }
    /**
     * 初始化页面列表
     */
    private fun initViewPager() {
        // The posts tab is always added; it gets the raw string id, the name and the log type.
        val publishFragment = MyPublishFragment.newInstance(userId, userName, logType)
        publishFragment.title = "帖子"
        fragments.add(publishFragment)
        // The works tab needs a numeric id, so "123" adds a second tab and "abc" leaves only the
        // posts tab.
        val workUserId = userId.toLongOrNull()
        if (workUserId != null) {
            val workFragment = MyWorkListFragment.newInstance(workUserId)
            workFragment.title = "作品"
            fragments.add(workFragment)
        }
        // The edit button is shown only when the viewed id equals the logged-in uid as a string.
        if(userId == UserInfo.uid.toString()) {
            findViewById<ImageView>(R.id.btn_modify).visibility = View.VISIBLE
        }
        findViewById<ViewPager>(R.id.viewpage).apply {
            adapter = object : FragmentPagerAdapter(supportFragmentManager) {
                // Pages and titles come straight from the fragments list, so the tab count always
                // matches the number of fragments added above.
                override fun getItem(position: Int): Fragment {
                    return fragments[position]
                }

                override fun getPageTitle(position: Int): CharSequence? {
                    return fragments[position].title
                }

                override fun getCount(): Int {
                    return fragments.size
                }
            }
        }
        // With the limit equal to the page count, every tab's fragment stays alive while the user
        // swipes.
        findViewById<ViewPager>(R.id.viewpage).offscreenPageLimit = fragments.size
        // The tabs take their labels from getPageTitle, so they show the titles set on each
        // fragment.
        findViewById<TabLayout>(R.id.tablayout).setupWithViewPager(findViewById(R.id.viewpage))
    }
    /**
     * 绑定用户数据
     */
    private fun bindUserInfo() {
        // Fills the header from the intent values right away, before the remote profile load
        // finishes.
        headModel.setUserBaseInfo(userAvatar, userName, userSex)
    }
    /**
     * 数据发生改变通过eventbus进行通知
     */
    @Subscribe
    fun onRefreshData(event: UserInfoChangedEvent) {
        // Any change event reloads the profile with the same userId.
        loadUserData()
    }
    /**
     * 加载用户信息
     */
    private fun loadUserData() {
        // The lambda hands back headModel.curUserData to getUserData.
        headModel.getUserData(userId = userId) {
            headModel.curUserData
        }
    }

}
