/*
 * Holds the invite code typed into a bound field, with a setter and a getter; the field starts as
 * an empty string.
 */
package com.quanora.user.login.commond.model

import android.databinding.ObservableField
import com.quanora.common.model.ObservableModel

open class InviteCodeModel : ObservableModel() {
    var inviteText: ObservableField<String> = ObservableField("")

    fun setInvite(name: String) {
        inviteText.set(name)
    }

    fun getInvite(): String {
        return inviteText.get()!!
    }

}
