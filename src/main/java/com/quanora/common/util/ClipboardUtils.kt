/*
 * Puts plain text on the system clipboard, replacing what it held.
 */
package com.quanora.common.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

/**
 * Copies text to the system clipboard.
 */
object ClipboardUtils {
    @JvmStatic
    fun copy(context: Context, text: String) {
        val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip is given no label.
        manager.primaryClip = ClipData.newPlainText(null, text)
    }
}
