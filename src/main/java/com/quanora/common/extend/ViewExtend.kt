/*
 * Small view helpers: dp conversion, a text-change callback, showing or hiding the soft keyboard,
 * and loading an image with Glide, where each optional setting is added to the request only when
 * it is given.
 */
package com.quanora.common.extend

import android.content.Context
import android.graphics.Bitmap
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.request.RequestOptions

/** dp to pixels on this device. */
fun dpToPx(context: Context, dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)

/** Calls [action] with the new text each time it changes. */
fun TextView.onTextChanged(action: (s: CharSequence, start: Int, before: Int, count: Int) -> Unit) {
    // Only onTextChanged is forwarded; the other two TextWatcher callbacks must be implemented, so
    // they stay empty.
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // A null text is passed on as "", so action never receives null.
            action(s ?: "", start, before, count)
        }

        override fun afterTextChanged(s: Editable?) {}
    })
}

/** Shows the soft keyboard for this view, or hides it. */
fun View.showSoftInput(show: Boolean) {
    val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    if (show) {
        // The view is focused first so the keyboard has this view as its target.
        requestFocus()
        manager.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
    } else {
        // Hiding goes by the view's window token rather than the view itself.
        manager.hideSoftInputFromWindow(windowToken, 0)
    }
}

/** Loads an image (URL, Uri, File or resource) with Glide. */
fun ImageView.loadImage(url: Any?, placeHolder: Int? = null, errorPlace: Int? = null, transformation: Transformation<Bitmap>? = null) {
    // Each RequestOptions call returns the options to use, so every step reassigns options; a null
    // argument leaves Glide's default for that setting.
    var options = RequestOptions()
    placeHolder?.let { options = options.placeholder(it) }
    errorPlace?.let { options = options.error(it) }
    transformation?.let { options = options.transform(it) }
    // The request is tied to this view's context and delivered into this ImageView.
    Glide.with(context).load(url).apply(options).into(this)
}
