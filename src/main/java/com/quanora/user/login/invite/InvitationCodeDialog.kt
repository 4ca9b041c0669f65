/*
 * Dialog-styled activity that writes a value back into the invite-code model that opened it.
 * navigate stores that model in a companion field before routing. The lazily built dialog model's
 * callback writes into the stored model's inviteText, and finish clears the field. navigate must
 * therefore run before this activity starts. After finish, callbacks find no model and write
 * nothing.
 */
package com.quanora.user.login.invite

import android.databinding.DataBindingUtil
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quanora.common.activity.BaseActivity
import com.quanora.user.R
import com.quanora.user.databinding.DialogInvitationBinding

@Route(path = "/user/invitationCode")
class InvitationCodeDialog : BaseActivity() {

    companion object {
        /**
         * Static slot that holds only one opener at a time. A second navigate replaces the first
         * one's model.
         */
        private var currentListener: InviteCodeActivityModel? = null

        fun navigate(model: InviteCodeActivityModel) {
            currentListener = model
            ARouter.getInstance()
                .build("/user/invitationCode")
                .withTransition(R.anim.activity_in, R.anim.activity_out)
                .navigation()
        }
    }

    private lateinit var binding: DialogInvitationBinding

    /**
     * Built on first access, which is binding.model in onCreate. The callback reads
     * currentListener when it runs, not when it is built. If the field is null by then, the safe
     * call skips the write.
     */
    private val model: InvitationCodeDialogModel by lazy {
        InvitationCodeDialogModel(this, {
            currentListener?.inviteText?.set(it)
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        com.githang.statusbar.StatusBarCompat.setTranslucent(window, true)
        binding = DataBindingUtil.setContentView(this, R.layout.dialog_invitation)
        binding.model = model

        findViewById<TextView>(R.id.wanbei).text = "@示例账号"
        // This starting label is one of the strings onClosePage compares against.
        findViewById<TextView>(R.id.registered).setText(R.string.string_invite_go)
        findViewById<TextView>(R.id.fail_content_hint).text = "只有天选之人才能抽到邀请吗，你要验证你的身份吗？"
        setupRegisteredClick()
    }


    fun setupRegisteredClick() {
        findViewById<TextView>(R.id.registered).setOnClickListener {
            model.onGoClick()
        }
    }

    /**
     * Branches on the registered view's current label. The go and pumping labels finish the page.
     * The use label, or any other text, leaves the page open.
     */
    fun onClosePage(view: View) {
        val text = findViewById<TextView>(R.id.registered).text.toString()
        when (text) {
            context.getString(R.string.string_invite_go) -> finish()
            context.getString(R.string.string_invite_pumping) -> {
                finish()
            }
            context.getString(R.string.string_invite_use) -> {

            }
        }
    }

    fun close(view: View) {
        finish()
    }

    /**
     * Clears the shared reference after closing so it does not outlive this page.
     */
    override fun finish() {
        super.finish()
        currentListener = null
    }

}
