/*
 * Asks with a message and two AlertDialog buttons, and each button closes the dialog after running
 * its callback. Closing the dialog any other way calls neither callback, because no cancel
 * listener is set.
 */
package com.quanora.user.dialog

import android.content.Context
import android.support.v7.app.AlertDialog
import com.quanora.common.listener.ConfirmListener

/**
 * 离开编辑器时问是否保存草稿: sure 按钮为 onSure, cancel 按钮为 onCancel
 */
class SaveDraftDialog(context: Context, message: String, sure: String, cancel: String, listener: ConfirmListener) : AlertDialog(context) {
    init {
        setMessage(message)
        setButton(BUTTON_POSITIVE, sure) { _, _ -> listener.onSure() }
        setButton(BUTTON_NEGATIVE, cancel) { _, _ -> listener.onCancel() }
    }
}
