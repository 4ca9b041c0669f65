/*
 * Shows three swipeable guide pages and, from the last page, sends the user to the main screen or
 * to login. onCreate builds the fragment list and the dot indicators, and it registers this
 * activity as the pager's page listener and the start button's click listener. onPageScrolled
 * keeps the start button and the selected dot in step with the current page. onClick picks the
 * route from UserInfo and finishes this screen when the router reports arrival.
 */
package com.quanora.user.guide.appguide

import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.quanora.common.activity.BaseActivity
import com.quanora.user.R
import com.quanora.user.databinding.AppGuideBinding
import com.quanora.user.guide.activity.adapter.GuideFragmentAdapter
import com.quanora.user.guide.fragment.GuideFragment
import com.quanora.user.info.UserInfo

/**
 * 应用引导界面，在启动页之后和主页面之前
 */
@Route(path = "/user/app_guide")
class AppGuideActivity : BaseActivity(), ViewPager.OnPageChangeListener, View.OnClickListener {

    private lateinit var pagerAdapter: GuideFragmentAdapter
    private lateinit var binding: AppGuideBinding

    private val fragmentList: MutableList<Fragment> by lazy { mutableListOf<Fragment>() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_app_guide)
        // There are three pages, indexes 0 to 2. Both guideDots and the last-page check in
        // onPageScrolled assume this count.
        fragmentList.add(GuideFragment.newInstance(0))
        fragmentList.add(GuideFragment.newInstance(1))
        fragmentList.add(GuideFragment.newInstance(2))

        guideDots[0] = findViewById<ImageView>(R.id.guidedot_1)
        guideDots[1] = findViewById<ImageView>(R.id.guidedot_2)
        guideDots[2] = findViewById<ImageView>(R.id.guidedot_3)


        pagerAdapter = GuideFragmentAdapter(supportFragmentManager, fragmentList)
        findViewById<ViewPager>(R.id.viewPager)?.apply {
            this.adapter = pagerAdapter
        }?.addOnPageChangeListener(this)
        findViewById<TextView>(R.id.btnStart)?.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnStart -> {// 立即体验
                // Makes the same choice as the splash screen, but without a transition override.
                if (UserInfo.hasCreatedUserInfo()) {
                    //已经创建了用户,转到主页面
                    ARouter.getInstance().build("/app/main_activity")
                            .navigation(this, object : NavCallback() {
                                override fun onArrival(postcard: Postcard) {
                                    finish()
                                }
                            })
                } else {
                    UserInfo.clearUserInfo()
                    //页面跳转
                    ARouter.getInstance().build("/user/login_activity")
                            .navigation(this, object : NavCallback() {
                                override fun onArrival(postcard: Postcard) {
                                    finish()
                                }
                            })
                }
            }
        }

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // While dragging, position is the page at the left edge. Swiping from page 1 toward page 2
        // keeps the button hidden until page 2 is reached, and dragging back from page 2 hides it
        // at once.
        if (position == fragmentList.size - 1) {
            findViewById<TextView>(R.id.btnStart).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.btnStart).visibility = View.GONE
        }
        // Only the dot whose index matches position is selected. Null slots, left by dot views
        // that were not found, are skipped.
        for (i in 0..guideDots.size - 1) {
            guideDots[i]?.let {
                it.isSelected = i == position
            }
        }

    }

    /**
     * Initialized when the activity is constructed, so it exists before onCreate fills it, even
     * though it is declared down here.
     */
    private val guideDots = arrayOfNulls<ImageView>(3)

    override fun onPageSelected(position: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }


}
