/*
 * Keeps at most one dialog per page: each show dismisses the dialog held before, and both show
 * overloads do nothing when there is no host activity.
 */
package com.quanora.common.base.manager

import android.app.Activity
import com.afollestad.materialdialogs.MaterialDialog

/**
 * The page's one dialog: a waiting dialog by default, or one the page builds.
 */
class DialogManager(private val activity: Activity?) {

    private var dialog: MaterialDialog? = null

    fun show() {
        val host = activity ?: return
        show(MaterialDialog.Builder(host)
                .content("正在载入数据,请稍候...")
                .cancelable(false)
                .progress(true, 0)
                .build())
    }

    fun show(newDialog: MaterialDialog) {
        val host = activity ?: return
        // A finishing activity gets no new dialog, and the dialog already held stays as it is.
        if (host.isFinishing) {
            return
        }
        dismiss()
        dialog = newDialog
        newDialog.show()
    }

    fun isShowing() = dialog?.isShowing == true

    fun dismiss() {
        dialog?.takeIf { it.isShowing }?.dismiss()
        dialog = null
    }
}
