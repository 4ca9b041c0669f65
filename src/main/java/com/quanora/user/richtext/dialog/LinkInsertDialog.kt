/*
 * Builds a two-field link form in code, with a title field stacked above a URL field. On confirm,
 * it passes the trimmed values to onInsert.
 */
package com.quanora.user.richtext.dialog

import android.content.Context
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.widget.EditText
import android.widget.LinearLayout
import com.quanora.user.R

/**
 * 插入链接: 填写链接标题和地址, 地址不为空时交给 onInsert(标题, 地址); 标题为空时用地址
 */
class LinkInsertDialog(context: Context, onInsert: (title: String, url: String) -> Unit) : AlertDialog(context) {

    val titleEdit = EditText(context)
    val urlEdit = EditText(context)

    init {
        titleEdit.hint = context.getString(R.string.string_user_link_title)
        urlEdit.hint = context.getString(R.string.string_user_link_url)
        // Converts 16 dp to pixels with the screen density; for example, density 2 gives 32 px.
        // The bottom padding stays 0.
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.setPadding(padding, padding, padding, 0)
        layout.addView(titleEdit)
        layout.addView(urlEdit)
        setView(layout)
        setButton(BUTTON_POSITIVE, context.getString(R.string.string_user_sure)) { _, _ ->
            val url = urlEdit.text.toString().trim()
            // A blank URL only closes the dialog: onInsert is not called and the typed text is
            // lost.
            if (!TextUtils.isEmpty(url)) {
                val title = titleEdit.text.toString().trim()
                onInsert(if (TextUtils.isEmpty(title)) url else title, url)
            }
        }
        setButton(BUTTON_NEGATIVE, context.getString(R.string.string_user_cancel)) { _, _ -> }
    }
}
