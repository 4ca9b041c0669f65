/*
 * An AlertDialog whose message and two buttons are set in the constructor; each button only calls
 * its ConfirmListener method, and the dialog then closes.
 */
package com.quanora.user.richtext.dialog

import android.content.Context
import android.support.v7.app.AlertDialog
import com.quanora.common.listener.ConfirmListener

/**
 * 退出编辑前的确认: "确定" 为 onSure, "取消" 为 onCancel
 */
class ExitConfirmDialog(context: Context, message: String, listener: ConfirmListener) : AlertDialog(context) {
    init {
        setMessage(message)
        setButton(BUTTON_POSITIVE, "确定") { _, _ -> listener.onSure() }
        setButton(BUTTON_NEGATIVE, "取消") { _, _ -> listener.onCancel() }
    }
}
