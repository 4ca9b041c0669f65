/*
 * Supplies default text behavior for home items: an observable title, body formatting through
 * TimeFormatter, and a dialog that copies the body to the clipboard. Implementers provide the two
 * TextViews, and both defaults call back into those lookups, so the views must be reachable
 * whenever these methods run.
 */
package com.quanora.home.model.item

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.databinding.ObservableField
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.quanora.common.app.AppContextHolder
import com.quanora.common.extend.dpToPx
import com.quanora.home.R
import com.quanora.home.model.include.HtmlType
import com.quanora.home.utils.TimeFormatter
import com.quanora.user.widget.EmojiTextView

interface TextFields {

    val titleText: ObservableField<String>

    fun getTextControlInText(): EmojiTextView

    fun getFullTextInText(): TextView

    /**
     * Null or empty arguments are skipped rather than cleared: an empty s keeps the old title, and
     * an empty sequence leaves the body untouched. The isEmpty check also rules out null, which is
     * what makes the !! below hold.
     */
    fun setTextFieldValue(s: String?, sequence: CharSequence?, callback: ((HtmlType, String) -> Unit)?, maxLines:Int = 7) {
        if (!TextUtils.isEmpty(s)) {
            titleText.set(s)
        }
        if (!TextUtils.isEmpty(sequence)) {
            TimeFormatter.formatText(getTextControlInText(), getFullTextInText(), sequence!!, callback, maxLines,true)
        }
    }

    fun showCopyContentAlert(activity: Activity) {
        // Skips the dialog when the activity is finishing, so nothing is attached to a window that
        // is going away.
        if (!activity.isFinishing) {
            val popView = TextView(activity)
            // Built before the click listener so that the listener can dismiss it.
            val dialog = MaterialDialog.Builder(activity).build()
            popView.setLayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            popView.setPadding(dpToPx(activity, 10f).toInt(), dpToPx(activity, 20f).toInt(),
                    dpToPx(activity, 10f).toInt(), dpToPx(activity, 20f).toInt())
            popView.setTextColor(activity.resources.getColor(R.color.blue_user_027aff))
            popView.setText("复制全部内容")
            popView.setGravity(Gravity.CENTER)
            popView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            popView.setOnClickListener { v ->
                val cmb = AppContextHolder.getContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The clip label is the current title, which may be null, and the copied text is
                // whatever the text view holds at the moment of the click.
                cmb.primaryClip = ClipData.newPlainText(titleText.get(),getTextControlInText().text)
                dialog.dismiss()
            }
            dialog.window.setContentView(popView)
            dialog.show()
        }
    }

}
