/*
 * Shows a full-width bottom sheet offering to save a picture. The save button dismisses the sheet
 * before calling onSave, so the sheet is already gone when onSave runs. Cancel only dismisses, and
 * closing without saving has no callback.
 */
package com.quanora.user.dialog

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.quanora.user.R

/**
 * 保存图片对话框: "保存图片" closes it and calls onSave, "取消" only closes it.
 */
class SavePhotoDialog(activity: Activity, private val onSave: () -> Unit) : Dialog(activity) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_user_save_photo)
        findViewById<View>(R.id.save_photo).setOnClickListener {
            dismiss()
            onSave()
        }
        findViewById<View>(R.id.cancel).setOnClickListener { dismiss() }
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.BOTTOM)
    }
}
