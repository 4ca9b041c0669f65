/*
 * Hosts the home ViewPager, whose child pages are built once on the first loadData: attention,
 * boutique and, when the game tab is enabled, a game page. It opens on the second page. Each page
 * change goes through selectPage, which keeps currentPage and model.select in step and turns
 * reselecting the shown page into a refresh request to that page. Tag events are passed on to the
 * first two pages. When the fragment is attached, an invite dialog is offered at most once per
 * instance, and only while the stored invite flags allow it.
 */
package com.quanora.home.fragment

import android.content.Context
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.afollestad.materialdialogs.MaterialDialog
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quanora.common.base.safe.SafeFragment
import com.quanora.common.extend.onPageSelected
import com.quanora.common.fragment.BaseFragment
import com.quanora.common.util.Logger
import com.quanora.home.R
import com.quanora.home.databinding.DialogHomeInviteBinding
import com.quanora.home.databinding.FragmentHomeBinding
import com.quanora.home.fragment.boutique.NewBoutiqueFragment
import com.quanora.home.fragment.game.GameFragment
import com.quanora.home.model.HomeFragmentModel
import com.quanora.user.info.ExtraInfo
import kotlinx.android.synthetic.main.fragment_home.*
import kotlinx.android.synthetic.main.layout_home_header.*

@Route(path = "/home/fragment_home")
class HomeFragment : SafeFragment() {
    private lateinit var binding: FragmentHomeBinding
    private var inviteShown = false

    private val model by lazy { HomeFragmentModel(this) }
    private val fragments: MutableList<Fragment> by lazy { mutableListOf<Fragment>() }
    // -1 means no page has been chosen yet, so the first selectPage call never counts as a
    // reselect.
    private var currentPage = -1

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_home, null, false)
        binding.model = model
        return binding.root
    }

    override fun onSafeViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(view, savedInstanceState)
        setupListeners()
    }

    override fun loadData() {
        super.loadData()
        Logger.log("demo", "HomeFragment ---> onSafeCheckData")
        // Pages are built only once; later loadData calls reuse the same list and adapter.
        if (fragments.isEmpty()) {
            setupPages()
        }
    }

    override fun onSafeLeave() {
        super.onSafeLeave()
        Logger.log("demo", "HomeFragment ---> onSafeLeave")
    }

    /**
     * Builds the pager pages; the game page and the classify entry only show when the game tab is enabled.
     */
    private fun setupPages() {
        fragments.add(AttentionFragment())
        fragments.add(NewBoutiqueFragment())

        // With the game tab there are three pages, otherwise two. The classify view's visibility
        // follows the same flag.
        if (ExtraInfo.isHasGameTab) {
            fragments.add(GameFragment.create())
            binding.root.findViewById<View>(R.id.classify)?.visibility = View.VISIBLE
        } else {
            binding.root.findViewById<View>(R.id.classify)?.visibility = View.GONE
        }
        pager.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getCount() = fragments.size
            override fun getItem(position: Int) = fragments[position]
        }
        // The limit equals the page count, so the pager keeps every page alive instead of
        // recreating pages that scroll out of range.
        pager.offscreenPageLimit = fragments.size
        // Index 1 is NewBoutiqueFragment, so that page opens first.
        pager.currentItem = 1
    }

    private fun setupListeners() {
        pager.onPageSelected {
            // The state is mirrored into model.select after selectPage, so the bound layout tracks
            // the chosen page.
            selectPage(it)
            model.select.set(it)
        }

        search_bar.setOnClickListener {
            openSearch()
        }

        search.setOnClickListener {
            openSearch()
        }
    }

    override fun handleTagEvent(tag: String, data: Any?) {
        // Events go only to pages 0 and 1, and only if they are SafeFragments. The game page never
        // receives them.
        if (fragments.size > 1) {
            (fragments[0] as? SafeFragment)?.handleTagEvent(tag, data)
            (fragments[1] as? SafeFragment)?.handleTagEvent(tag, data)
        }
    }

    private fun openSearch() {
        ARouter.getInstance().build("/search/main_search_activity")
                .withTransition(R.anim.activity_in, R.anim.activity_out)
                .navigation()
    }

    /**
     * Selecting the page that is already shown resets the header and asks that page to refresh.
     */
    fun selectPage(it: Int) {
        // Both the recorded page and the pager must already sit on the target page. For example,
        // with currentPage 1 and the pager on 1, selectPage(1) resets the header and sends
        // "refresh_home". A swipe to page 2 leaves currentPage at 1, so no refresh is sent.
        if (currentPage == it && pager.currentItem == it) {
            header_layout.reset()
            (fragments[pager.currentItem] as? BaseFragment)?.onTagged("refresh_home", null)
            (fragments[pager.currentItem] as? SafeFragment)?.handleTagEvent("refresh_home", null)
        }
        pager.currentItem = it
        // currentPage is updated after the check so that the check compares against the previous
        // selection.
        currentPage = it
    }

    override fun onSafeAttach(context: Context?) {
        super.onSafeAttach(context)
        showInviteDialog(context)
    }

    private fun showInviteDialog(context: Context?) {
        if (context != null && !inviteShown) {
            // The flag is set before the invite-mode check. Even when the dialog is not shown,
            // this instance never checks again.
            inviteShown = true
            Log.i("issuedInviteMode", ExtraInfo.issuedInviteMode.toString())
            Log.i("isFirstShowInviteDialog", ExtraInfo.isFirstShowInviteDialog.toString())

            if (ExtraInfo.issuedInviteMode == 1 && ExtraInfo.isFirstShowInviteDialog) {
                // The first-show flag is cleared before the dialog appears, so the dialog is not
                // offered again once shown.
                ExtraInfo.setIsFirstShowInviteDialog(false)
                val dialogBinding = DataBindingUtil.inflate<DialogHomeInviteBinding>(
                        LayoutInflater.from(context), R.layout.dialog_home_invite, null, false)
                val dialog = MaterialDialog.Builder(context).customView(dialogBinding.root, false).build()
                dialogBinding.close.setOnClickListener { dialog.dismiss() }
                // Both buttons only dismiss the dialog; neither one starts any other action.
                dialogBinding.confirm.setOnClickListener { dialog.dismiss() }
                // The dialog goes through the inherited dialogManager rather than being shown
                // directly.
                dialogManager.show(dialog)
            }
        }
    }
}
