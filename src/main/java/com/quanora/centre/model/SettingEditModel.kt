/*
 * Holds the bound text fields of an editable setting row and forwards clicks to the listener given
 * to setData, unless identiState is true.
 */
package com.quanora.centre.model

import android.databinding.ObservableField
import android.view.View
import com.quanora.common.model.ObservableModel

class SettingEditModel : ObservableModel() {
    val hitText = ObservableField<String>("")
    val context = ObservableField<String>("")
    val name = ObservableField<String>("")
    var identiState = ObservableField<Boolean>(false)
    var sendtime = ObservableField<String>()
    private var clickListen:((() -> Unit)?) = null
    fun setData(title:String,name:String = "",clickListen:(() -> Unit)? = null) {
        this.hitText.set(title)
        this.name.set(name)
        this.clickListen = clickListen
    }

    fun onClick(v: View) {
        // identiState must not hold null here; while it is true, clicks are ignored.
        if (identiState.get()!!){
            return
        }
        clickListen?.invoke()
    }
}
