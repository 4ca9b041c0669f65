/*
 * Observable holder for one fan row, filled from the constructor arguments. The attention field
 * starts at 1 until init overwrites it.
 */
package com.quanora.centre.model

import android.databinding.ObservableField
import com.quanora.common.model.ObservableModel

class ItemFansModel(ic:String,na:String,attention:Int,userType:Int):ObservableModel() {

    var name = ObservableField<String>()

    var icon = ObservableField<String>()

    var attention = ObservableField<Int>(1)

    var userType = ObservableField<Int>()

    init {
        this.name.set(na)
        this.icon.set(ic)
        this.attention.set(attention)
        this.userType.set(userType)
    }


}
