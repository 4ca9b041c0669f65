/*
 * Holds bindable topic fields, where discuss and read override set so each new count also rewrites
 * its formatted text field through CountFormatter.
 */
package com.quanora.home.model.function

import android.content.Context
import android.databinding.ObservableBoolean
import android.databinding.ObservableField
import android.databinding.ObservableInt
import com.quanora.user.richtext.parser.CountFormatter

class TopicFunModel(val context: Context) {
    val show = ObservableBoolean()
    val title = ObservableField<CharSequence>()
    val image = ObservableField<String>()
    val discuss = object : ObservableInt() {
        override fun set(value: Int) {
            super.set(value)
            discussText.set(CountFormatter.formatCount(value))
        }
    }
    val read = object : ObservableInt() {
        override fun set(value: Int) {
            super.set(value)
            readText.set(CountFormatter.formatCount(value))
        }
    }
    /**
     * Both texts start at "0" and change only through discuss.set or read.set, so setting either
     * count keeps its text in step.
     */
    val discussText = ObservableField<String>("0")
    val readText = ObservableField<String>("0")


}
