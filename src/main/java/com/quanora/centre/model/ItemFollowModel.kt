/*
 * Holds the bindable name, icon, attention value (default 1) and user type for a follow row. A
 * bound view click is forwarded to the lambda given to setWatchListen, and the click does nothing
 * until that lambda is set.
 */
package com.quanora.centre.model

import android.databinding.ObservableField
import android.view.View
import com.quanora.common.model.ObservableModel

class ItemFollowModel() : ObservableModel() {

    private var watchListen: (() -> Unit)? = null

    var name = ObservableField<String>()
    var icon = ObservableField<String>()
    var attention = ObservableField<Int>(1)
    var userType = ObservableField<Int>()

    constructor(ic: String, na: String, attention: Int, userType: Int) : this() {
        this.name.set(na)
        this.icon.set(ic)
        this.attention.set(attention)
        this.userType.set(userType)
    }


    fun onWatchClick(v: View) {
        this.watchListen?.invoke()
    }

    fun setWatchListen(listen: (() -> Unit)) {
        watchListen = listen
    }

}
