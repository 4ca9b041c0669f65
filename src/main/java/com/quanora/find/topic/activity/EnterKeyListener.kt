/*
 * Consumes editor actions that carry an Enter key event, so that Enter does nothing further in the
 * field.
 */
package com.quanora.find.topic.activity

import android.view.KeyEvent
import android.widget.TextView

internal object EnterKeyListener : TextView.OnEditorActionListener {
    override fun onEditorAction(p0: TextView?, keyCode: Int, key: KeyEvent?): Boolean {
        // 拦截回车键
        if(key != null && key.keyCode == KeyEvent.KEYCODE_ENTER){
            return true;
        }
        // A null key event, which editor actions from soft-keyboard action buttons typically
        // carry, is not consumed.
        return false;
    }
}
