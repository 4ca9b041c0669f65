/*
 * Handles the three buttons of the invite code screen: sure passes the trimmed code to the
 * activity, no_code opens the invitation dialog, and goto_login leaves for the login screen.
 */
package com.quanora.user.login.invite

import android.view.View
import android.widget.Toast
import com.alibaba.android.arouter.launcher.ARouter
import com.quanora.user.R
import com.quanora.user.login.commond.model.InviteCodeModel

/**
 * The invite code typed in or drawn in the invitation dialog, which writes it into inviteText.
 */
class InviteCodeActivityModel(val activity: InviteCodeActivity) : InviteCodeModel() {

    fun onClick(v: View) {
        when (v.id) {
            R.id.sure -> {
                // Trimmed, so a code of only spaces counts as empty and shows the hint instead of
                // being submitted.
                val code = getInvite().trim()
                if (code.isEmpty()) {
                    Toast.makeText(activity, R.string.string_login_invite_hint, Toast.LENGTH_SHORT).show()
                    return
                }
                activity.submitInviteCode(code)
            }
            R.id.no_code -> activity.openInvitationDialog()
            R.id.goto_login -> {
                ARouter.getInstance().build("/user/login_activity").navigation(activity)
                // Finished after navigating, so this screen is not left under the login page.
                activity.finish()
            }
        }
    }
}
