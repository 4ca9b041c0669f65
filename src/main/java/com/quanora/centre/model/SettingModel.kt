/*
 * Holds the observable fields of one settings row, all filled by a single setData call, and passes
 * clicks from onClickListen to the callback stored there.
 */
package com.quanora.centre.model

import android.databinding.ObservableBoolean
import android.databinding.ObservableField
import android.view.View
import com.quanora.common.model.ObservableModel

class SettingModel : ObservableModel() {
    val hideNext = ObservableBoolean(false)
    var iconRes: ObservableField<Int?> =  ObservableField()
    val title = ObservableField<String>("")
    val bigTitle = ObservableBoolean(false)
    val desc = ObservableField<String>("")
    private var clickListen:(() -> Unit)? = null
    /**
     * Every parameter but the callback has a default, so omitted ones reset their fields to a null
     * icon, empty text or false.
     */
    fun setData(integer: Int? = null,title:String = "",desc:String? = "",isBigTitle:Boolean = false,hideNext:Boolean = false, clickCallBack:() -> Unit) {
        iconRes.set(integer)
        this.title.set(title)
        this.desc.set(desc)
        bigTitle.set(isBigTitle)
        this.hideNext.set(hideNext)
        clickListen = clickCallBack
    }

    fun onClickListen(v: View) {
        clickListen?.invoke()
    }
}
