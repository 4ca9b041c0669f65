/*
 * Screen for typing an invite code. launch routes here with goto "register" and an address.
 * onCreate reads both, prefills any app-level stored code and binds the model. It also sets the
 * login link and image behaviour. submitInviteCode either returns the code as an activity result
 * when goto is "forResult", or forwards it to the register screen and clears the stored code.
 * onNewIntent refreshes only the goto target.
 */
package com.quanora.user.login.invite

import android.app.Activity
import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quanora.common.app.AppContextHolder
import com.quanora.common.activity.BaseActivity
import com.quanora.user.BR
import com.quanora.user.R
import com.quanora.user.common.ErrorCodes
import com.quanora.user.databinding.ActivityLoginInviteBinding
import com.quanora.user.info.ExtraInfo

/**
 * 描述: 填写邀请码的activity
 */
@Route(path = "/user/invite_code_activity")
class InviteCodeActivity : BaseActivity() {

    companion object {

        /**
         * address becomes this screen's state. A value of 1 makes the image non-clickable.
         */
        fun launch(activity: Activity, address: Int) {
            ARouter.getInstance()
                .build("/user/invite_code_activity")
                .withString("goto", "register")
                .withInt("address", address)
                .navigation(activity)
        }

    }

    lateinit var binding: ActivityLoginInviteBinding

    private val model: InviteCodeActivityModel by lazy { InviteCodeActivityModel(this) }

    private var state: Int = 0

    /**
     * Decides where a submitted code goes; see submitInviteCode.
     */
    private var gotoTarget: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        gotoTarget = intent.getStringExtra("goto")
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login_invite)
        // Must run before the state check below. A missing extra falls back to the current state,
        // which is 0.
        setAddress(intent.getIntExtra("address", state))
        initInviteView()
        setTitleText(getString(R.string.string_login_invite_code_write))
        binding.setVariable(BR.invite, model)
        binding.inviteCodeInput?.setModel(model)
        // Mode 1 hides the login link and mode 2 shows it. Any other value leaves the layout's
        // default.
        when (ExtraInfo.testInviteMode) {
            1 -> findViewById<TextView>(R.id.goto_login).visibility = View.GONE
            2 -> findViewById<TextView>(R.id.goto_login).visibility = View.VISIBLE
        }
        // For state 1 the image ignores taps. Otherwise, setting the no-op listener makes the
        // image clickable, so it takes taps without doing anything.
        if (state == 1) {
            findViewById<ImageView>(R.id.image).isClickable = false
        } else {
            findViewById<ImageView>(R.id.image).setOnClickListener(NoOpClickListener)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The address is not re-read here. A missing extra becomes "".
        gotoTarget = intent?.getStringExtra("goto") ?: ""
    }

    fun submitInviteCode(inviteCode: String) {
        // Only the exact value "forResult" returns a result. "register", "" or anything else goes
        // on to the register screen.
        if ("forResult" == gotoTarget) {
            returnResult(inviteCode)
        } else {
            handleGoto(inviteCode)
        }
    }

    /**
     * Hands the code back under "result" with RESULT_OK. This reaches the caller only if it
     * started this screen for a result.
     */
    private fun returnResult(inviteCode: String) {
        val intent = Intent()
        intent.putExtra("result", inviteCode)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Opens register with the code under the key from ErrorCodes.inviteCodeKey(). It then clears
     * the app-level code so it is not prefilled again, and closes this screen.
     */
    private fun handleGoto(inviteCode: String) {
        ARouter.getInstance()
            .build("/user/register_activity")
            .withString(ErrorCodes.inviteCodeKey(), inviteCode)
            .navigation(this)
        clearInviteCode()
        finish()
    }

    fun clearInviteCode() {
        AppContextHolder.getInstance().inviteCode = null;
    }

    /**
     * An invite code the app was opened with is filled in.
     */
    private fun initInviteView() {
        // Prefills the model only when a stored code exists.
        AppContextHolder.getInstance().inviteCode?.let { model.setInvite(it) }
    }

    fun setAddress(address: Int) {
        state = address
    }

    fun openInvitationDialog() {
        // Passes this screen's model so the dialog's callback can write into its inviteText.
        InvitationCodeDialog.navigate(model)
    }

    /**
     * A single shared instance, used to make the image clickable without any action.
     */
    private object NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            // no-op
        }
    }

}
