/*
 * Holds the password text, a visibility flag and a hint string as observable fields for a bound
 * layout.
 */
package com.quanora.user.login.commond.model

import android.databinding.ObservableField
import android.view.View
import com.quanora.common.model.ObservableModel
import com.quanora.user.R

class PasswordModel : ObservableModel() {
    var passwordText: ObservableField<String>
    var passwordOpen: ObservableField<Boolean>
    var hitText: ObservableField<String>

    init {
        passwordText = ObservableField("")
        passwordOpen = ObservableField()
        hitText = ObservableField("")
        // passwordOpen must start non-null because onClick negates it with a non-null assertion.
        passwordOpen.set(false)
    }

    fun setPassword(str: String) {
        passwordText.set(str)
    }

    fun getPassword(): String {
        return passwordText.get() ?: ""
    }

    fun onClick(v: View) {
        when (v.id) {
            // Toggles between shown and hidden; for example, false becomes true.
            R.id.password_open -> passwordOpen.set(!passwordOpen.get()!!)
        }
    }
}
