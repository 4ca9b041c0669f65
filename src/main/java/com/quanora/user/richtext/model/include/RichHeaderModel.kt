/*
 * Keeps a bindable search keyword and toolbar flag; every keyword set calls changeKeyWord so
 * subclasses can react.
 */
package com.quanora.user.richtext.model.include

import android.databinding.ObservableBoolean
import android.databinding.ObservableField

open class RichHeaderModel {

    val keyword = object :ObservableField<String>(""){
        override fun set(value: String?) {
            super.set(value)
            changeKeyWord(value)
        }
    }

    /**
     * Receives the new value after it is stored, including null; empty by default.
     */
    open fun changeKeyWord(s: String?){

    }

    val showToolbar = ObservableBoolean(true)

}
