/*
 * Holds observable content and button strings plus an activate flag for data binding, each created
 * lazily as empty or false.
 */
package com.quanora.centre.activity.invite.model

import android.databinding.ObservableField

class InviteCodeItemModel {
    val content : ObservableField<String> by lazy { ObservableField("")}
    val button : ObservableField<String> by lazy { ObservableField("")}
    val activate : ObservableField<Boolean> by lazy { ObservableField(false)}
}
