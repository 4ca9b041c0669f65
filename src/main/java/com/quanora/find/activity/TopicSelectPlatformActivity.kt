/*
 * Hosts a screen for a list of platform pairs handed over through static state. navigate starts
 * the route, then stores the list and a selection callback in the Launcher companion. initData
 * closes at once when no list is stored; otherwise it adds a TopicSelectTypeFragment with its own
 * binding layout. onDestroyCallback clears both values unless the screen is only being recreated.
 */
package com.quanora.find.activity

import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.githang.statusbar.StatusBarCompat
import com.quanora.common.base.safe.SafeFragment
import com.quanora.find.R
import com.quanora.find.databinding.FragmentTopicSelectPlatformBinding
import com.quanora.user.activity.OneFragmentActivity

@Route(path = "/topic/topic_select_platform")
class TopicSelectPlatformActivity : OneFragmentActivity() {

    override fun initData(bundle: Bundle?) {
        // platforms lives in the companion, so opening this route without navigate, or after it
        // was cleared, closes this screen without setting any content.
        if (platforms == null) {
            finish()
            return
        }
        setContentView(R.layout.activity_a_fragment_no_toolsbar)
        StatusBarCompat.setLightStatusBar(window, true)

        this.addFragment(TopicSelectTypeFragment.create())
    }

    fun onClose(v: View) {
        finish()
    }

    override fun onDestroyCallback() {
        super.onDestroyCallback()
        // Clears the shared state so the callback, and anything it captures, is not held after
        // this screen closes; a screen recreated on rotation keeps it. Each launch must set both
        // values again.
        if (!isChangingConfigurations) {
            platforms = null
            selectCallback = null
        }
    }

    class TopicSelectTypeFragment : SafeFragment() {

        companion object Factory {
            fun create(): Fragment {
                return TopicSelectTypeFragment()
            }
        }

        private lateinit var binding: FragmentTopicSelectPlatformBinding
        private var titleText: String = ""
        private var subtitleText: String = ""
        private var extraText: String = ""
        private var hintText: String = ""


        override fun createContentView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
            group?.setBackgroundColor(0)
            // It is inflated with no parent and not attached; the returned root is what the host
            // places.
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_topic_select_platform, null, false)
            return binding.root
        }

        override fun onSafeViewCreated(view: View, bundle: Bundle?) {
            super.onSafeViewCreated(view, bundle)
        }
    }

    companion object Launcher {
        /**
         * This is static, so one value is shared by every instance of the screen and outlives each
         * of them.
         */
        private var platforms: List<Pair<String, String>>? = null
        /**
         * The callback takes a chosen pair plus a second string.
         */
        private var selectCallback: ((Pair<String, String>, String) -> Unit)? = null

        fun setPlatforms(platforms: List<Pair<String, String>>) {
            this.platforms = platforms
        }

        fun setSelectCallback(select: (Pair<String, String>, String) -> Unit) {
            this.selectCallback = select
        }

        fun navigate(platforms: List<Pair<String, String>>, select: (Pair<String, String>, String) -> Unit) {
            // The route opens with the given enter and exit animations, and the list and callback
            // are stored right after navigation() returns.
            ARouter.getInstance().build("/topic/topic_select_platform")
                    .withTransition(R.anim.activity_in, R.anim.activity_out)
                    .navigation()
            Launcher.setPlatforms(platforms)
            Launcher.setSelectCallback(select)
        }
    }

    val mapping: HashMap<String, Pair<String, String>> by lazy { hashMapOf<String, Pair<String, String>>() }
}
