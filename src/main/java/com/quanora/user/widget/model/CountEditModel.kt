/*
 * Drives a character counter beside an EditText: bindLayoutView sets the hint, an optional length
 * cap and an "n / max" label, then recolors and rewrites that label on each text change. Content
 * checks read editContentObservable rather than the EditText itself.
 */
package com.quanora.user.widget.model

import android.databinding.ObservableField
import android.graphics.Color
import android.text.InputFilter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.quanora.common.extend.onTextChanged

class CountEditModel(private val maxCount: Int, private val hintText: String,
                     s: String?,
                     private val normalCountColor: Int? = null,//字数的默认颜色，为空时使用计数控件当前的文字颜色
                     private val maxCountColor: Int = Color.RED,//超过最大内容后的颜色
                     private val isLimitMaxCount:Boolean = false,//是否限制输入内容
                     private val isIncludeMaxCount:Boolean = false,//达到最大字数时是否也使用超出后的颜色
                     private val initView:((LinearLayout, EditText, TextView)->Unit)? = null
) {

    val editContentObservable = ObservableField<String>(s)
    lateinit var countEditText:EditText

    /**
     * Must run before countEditText is read, since it is lateinit and assigned only here; always
     * returns an empty string.
     */
    fun bindLayoutView(linear: LinearLayout, edit: EditText, count: TextView): String {
        countEditText = edit
        edit.hint = hintText

        // Resolved once at bind time, so a null normalCountColor takes the counter's color before
        // any recoloring.
        val normalColor = normalCountColor ?: count.currentTextColor
        if(isLimitMaxCount){
            edit.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxCount))
        }
        count.text = "0 / $maxCount"
        count.setTextColor(normalColor)


        edit.onTextChanged { _: CharSequence, _: Int, _: Int, _: Int ->

            if(edit.text.length > maxCount){
                count.setTextColor(maxCountColor)
            } else if (isIncludeMaxCount && edit.text.length == maxCount){
                count.setTextColor(maxCountColor)
            } else {
                count.setTextColor(normalColor)
            }

            count.text = "${edit.text.length} / $maxCount"

            // Moves the caret to the end when it sits at position 0 and the observed content has
            // at least two characters.
            if(getEditContent().length > 1 && edit.selectionStart == 0){
                edit.setSelection(getEditContent().length)
            }

        }

        initView?.invoke(linear, edit, count)
        return ""
    }

    fun getEditContent():String{
        return editContentObservable.get() ?: ""
    }


    /**
     * True only when the observed content is strictly longer than maxCount, so exactly maxCount
     * characters returns false.
     */
    fun isBeyondManCount(): Boolean {
        if(getEditContent().length > maxCount){
            return true
        }
        return false
    }

}
