/*
 * Keeps the account text and a clear-button flag as observable fields for a bound layout; a click
 * on account_clear empties the text. Subclasses call super.onClick to keep this behaviour.
 */
package com.quanora.user.login.commond.model

import android.databinding.ObservableField
import android.view.View
import com.quanora.common.model.ObservableModel
import com.quanora.user.R

open class AccountModel : ObservableModel() {
    val accountText: ObservableField<String>
    var accountClear: ObservableField<Boolean>

    init {
        accountText = ObservableField("")
        accountClear = ObservableField()
        accountClear.set(false)
    }

    fun setAccountText(name: String) {
        accountText.set(name)
    }

    fun setAccountState(boolean: Boolean) {
        accountClear.set(boolean)
    }

    /**
     * Falls back to an empty string if the field holds null.
     */
    fun currentAccountText(): String {
        return accountText.get() ?: ""
    }

    open fun onClick(v: View) {
        when (v.id) {
            R.id.account_clear -> setAccountText("")
        }
    }
}
