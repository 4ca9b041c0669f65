package com.quanora.user.login.commond.dialog

import android.app.Activity
import com.afollestad.materialdialogs.MaterialDialog
import com.quanora.common.listener.ConfirmListener

/**
 * A question with a confirm and a cancel button; the listener hears which one was pressed.
 */
class ConfirmDialog(private val activity: Activity, private val content: String, private val listener: ConfirmListener) {

    fun show(): MaterialDialog {
        return MaterialDialog.Builder(activity)
                .content(content)
                .positiveText("确定")
                .negativeText("取消")
                .onPositive { _, _ -> listener.onSure() }
                .onNegative { _, _ -> listener.onCancel() }
                .show()
    }
}
