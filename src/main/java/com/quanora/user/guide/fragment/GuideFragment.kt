/*
 * Shows one page of a multi-page guide and, on the page at index 2 only, lets the user leave it.
 * newInstance stores the page position in the fragment arguments, and the index getter reads it
 * back from there. loadData reveals the enter button and attaches its click handler. Clicking
 * routes through ARouter to the main activity when user info has been created; otherwise it clears
 * user info and routes to login.
 */
package com.quanora.user.guide.fragment

import android.databinding.DataBindingUtil
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.quanora.common.fragment.BaseFragment
import com.quanora.user.R
import com.quanora.user.databinding.GuideFragmentBinding
import com.quanora.user.info.UserInfo

class GuideFragment : BaseFragment() {

    companion object Factory {
        fun newInstance(index: Int): GuideFragment {
            val fragment = GuideFragment()
            // The Bundle must exist before index is set, because the setter writes into arguments;
            // with null arguments the write is skipped and the getter returns 0.
            fragment.arguments = Bundle()
            fragment.index = index
            return fragment
        }
    }

    // The page position is read back from the fragment arguments
    var index = 0
        get() = arguments?.getInt("index") ?: 0
        set(value) {
            field = value
            arguments?.putInt("index", value)
        }
    private lateinit var binding: GuideFragmentBinding
    override fun isLazyLoadEnabled() = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is inflated with no parent and is not attached; the fragment returns the root
        // for the system to add.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_guide, null, false)
        return binding.root
    }

    override fun loadData() {
        super.loadData()
        // Only the page at index 2 shows and wires up the enter button.
        if (index == 2) {
            binding.enterButton.visibility = View.VISIBLE
            binding.enterButton.setOnClickListener {
                if (UserInfo.hasCreatedUserInfo()) {
                    // The host activity is finished in onArrival, so the guide closes only after
                    // the route has reached its target.
                    ARouter.getInstance().build("/app/main_activity").navigation(getAttachedActivity(), object : NavCallback() {
                        override fun onArrival(postcard: Postcard) {
                            getAttachedActivity().finish()
                        }
                    })
                } else {
                    // Stale user info is cleared before login, so the login screen starts from an
                    // empty state.
                    UserInfo.clearUserInfo()
                    ARouter.getInstance().build("/user/login_activity").navigation(getAttachedActivity(), object : NavCallback() {
                        override fun onArrival(postcard: Postcard) {
                            getAttachedActivity().finish()
                        }
                    })
                }
            }
        }
    }
}
