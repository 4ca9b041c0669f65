/*
 * Acts as a TextWatcher on an edit field and publishes a "typed/limit" counter for binding.
 * addData sets the limit before any text is typed.
 */
package com.quanora.centre.model

import android.databinding.ObservableField
import android.text.Editable
import android.text.TextWatcher
import com.quanora.centre.activity.ModifyActivity
import com.quanora.common.model.ObservableModel

class EditModel(val activity: ModifyActivity):ObservableModel(), TextWatcher {
    var maxLength = 70
    var contentCount = ObservableField("")
    fun addData(maxLength: Int, touxiang: String) {
        this.maxCount.set(maxLength)
        this.tou.set(touxiang)
        // maxLength feeds the counter text and maxCount feeds the binding, so addData updates both
        // to keep them equal.
        this.maxLength = maxLength
    }

    var maxCount = ObservableField(70)
    var tou = ObservableField("")
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // With 12 characters typed and a maxLength of 70, the counter reads "12/70".
        contentCount.set("${s!!.length}/$maxLength")
    }

    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }
}
