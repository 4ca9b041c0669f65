/*
 * Shows the message confirm dialog with button texts chosen by the caller. Sure dismisses and then
 * calls onSure. Cancel calls cancel(), and the cancel listener turns that, or any other cancel,
 * into onCancel. The dismiss done by sure does not reach that listener.
 */
package com.quanora.user.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window
import android.widget.TextView
import com.quanora.common.listener.ConfirmListener
import com.quanora.user.R

/**
 * 确认对话框, with the texts of its two buttons given by the caller.
 */
class ConfirmDialog3(context: Context, content: String, sureText: String, cancelText: String, listener: ConfirmListener) : Dialog(context) {

    init {
        // This must come before setContentView, or Android rejects the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_user_confirm)
        findViewById<TextView>(R.id.content).text = content
        findViewById<TextView>(R.id.sure).text = sureText
        findViewById<TextView>(R.id.cancel).text = cancelText
        findViewById<View>(R.id.sure).setOnClickListener {
            dismiss()
            listener.onSure()
        }
        findViewById<View>(R.id.cancel).setOnClickListener { cancel() }
        setOnCancelListener { listener.onCancel() }
    }
}
