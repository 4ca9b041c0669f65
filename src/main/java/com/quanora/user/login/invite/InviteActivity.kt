/*
 * Invite landing screen. It binds InviteActivityModel to the layout and passes the onlinePhoto
 * extra to it. A click on registered opens InviteCodeActivity with the current state, which is set
 * to 1 in onCreate. The code screen therefore receives address 1, which makes its image
 * non-clickable.
 */
package com.quanora.user.login.invite

import android.databinding.DataBindingUtil
import android.os.Bundle
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanora.common.activity.BaseActivity
import com.quanora.user.R
import com.quanora.user.databinding.ActivityInviteBinding

@Route(path = "/user/invite_activity")
class InviteActivity : BaseActivity() {

    companion object

    private lateinit var binding: ActivityInviteBinding

    private val model: InviteActivityModel by lazy { InviteActivityModel(this) }

    /**
     * Starts at 0 but is set to 1 in onCreate, before the click listener can run.
     */
    private var state: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_invite)
        binding.model = model

        state = 1
        val onlinePhoto = intent.getStringExtra("onlinePhoto")
        // A missing extra is passed as an empty string.
        model.setOnlinePhoto(onlinePhoto ?: "")
        findViewById<TextView>(R.id.registered).setOnClickListener {
            // Here this is the activity, because the listener is a lambda and not an object.
            InviteCodeActivity.launch(this, state)
        }
    }
}
