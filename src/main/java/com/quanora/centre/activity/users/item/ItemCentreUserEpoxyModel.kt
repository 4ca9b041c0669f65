package com.quanora.centre.activity.users.item

import android.app.Activity
import android.databinding.ViewDataBinding
import android.view.View
import com.airbnb.epoxy.DataBindingEpoxyModel
import com.quanora.centre.BR
import com.quanora.centre.R
import com.quanora.centre.activity.user.UserSpaceActivity
import com.quanora.centre.activity.users.UsersFragment
import com.quanora.centre.entity.UserWatchStatusResp
import java.lang.ref.WeakReference

/**
 * A user of a fans or follow list (item_centre_user): the follow button toggles through [model],
 * a click opens the user's space.
 */
class ItemCentreUserEpoxyModel(val activity: WeakReference<Activity>, val model: UsersFragment.UsersFragmentModel,
                               val logType: Int) : DataBindingEpoxyModel() {
    private var user: UserWatchStatusResp? = null
    private var currentUser = 0L

    fun userId(userId: Long) = apply { id(userId) }

    fun user(user: UserWatchStatusResp) = apply { this.user = user }

    fun currentUser(uid: Long) = apply { currentUser = uid }

    override fun getDefaultLayout() = R.layout.item_centre_user

    override fun setDataBindingVariables(binding: ViewDataBinding) {
        val user = user ?: return
        binding.setVariable(BR.user, user)
        binding.setVariable(BR.currentUser, currentUser)
        binding.setVariable(BR.clickAttentionListener, View.OnClickListener { model.toggleWatch(user) })
        binding.root.setOnClickListener {
            if (activity.get() != null) UserSpaceActivity.launch(user.userId.toString(), logType)
        }
    }
}
