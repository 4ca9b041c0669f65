package com.quanora.common.extend

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.support.v4.graphics.drawable.DrawableCompat
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import java.io.FileNotFoundException

/** Lets the user edit the text, or makes it read-only (no focus, no cursor). */
fun EditText.setEditable(editable: Boolean) {
    isFocusable = editable
    isFocusableInTouchMode = editable
    isCursorVisible = editable
    if (!editable) clearFocus()
}

/** Lets the user select the text (a long press, the selection bar), or not; typing stays as it is. */
fun EditText.setSelectable(selectable: Boolean) {
    isLongClickable = selectable
    customSelectionActionModeCallback = if (selectable) null else object : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode, menu: Menu) = false
        override fun onPrepareActionMode(mode: ActionMode, menu: Menu) = false
        override fun onActionItemClicked(mode: ActionMode, item: MenuItem) = false
        override fun onDestroyActionMode(mode: ActionMode) {}
    }
}

private val tintedDrawables = HashMap<String, Drawable>()

/** A copy of this drawable tinted with [color], kept under [key] so the same tint is made once. */
fun Drawable.tint(color: Int, key: String): Drawable =
        tintedDrawables.getOrPut("$key#$color") {
            DrawableCompat.wrap(constantState?.newDrawable()?.mutate() ?: mutate()).also { DrawableCompat.setTint(it, color) }
        }.let { it.constantState?.newDrawable() ?: it }

/** The picture at [path] (a file path or a content/file Uri), decoded for this context's screen. */
fun Context.createDrawable(path: String): Drawable {
    val bitmap = if (path.startsWith("content://") || path.startsWith("file://")) {
        contentResolver.openInputStream(Uri.parse(path))?.use { BitmapFactory.decodeStream(it) }
    } else {
        BitmapFactory.decodeFile(path)
    } ?: throw FileNotFoundException(path)
    return BitmapDrawable(resources, bitmap)
}
