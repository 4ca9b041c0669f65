/*
 * Stand-in for Anko Commons (org.jetbrains.anko, not served): the alert builder, toast and
 * bundleOf the app calls, handing on to Android's AlertDialog, Toast and Bundle.
 */
package org.jetbrains.anko

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Parcelable
import android.support.v4.app.Fragment
import android.widget.Toast
import java.io.Serializable

class AlertBuilder(val ctx: Context) {
    private val builder = AlertDialog.Builder(ctx)

    fun positiveButton(text: CharSequence, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setPositiveButton(text) { dialog, _ -> onClicked(dialog) }
    }

    fun positiveButton(textRes: Int, onClicked: (dialog: DialogInterface) -> Unit) = positiveButton(ctx.getString(textRes), onClicked)

    fun negativeButton(text: CharSequence, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setNegativeButton(text) { dialog, _ -> onClicked(dialog) }
    }

    fun negativeButton(textRes: Int, onClicked: (dialog: DialogInterface) -> Unit) = negativeButton(ctx.getString(textRes), onClicked)

    var message: CharSequence = ""
        set(value) {
            field = value
            builder.setMessage(value)
        }

    internal fun content(message: CharSequence, title: CharSequence?) = apply {
        builder.setMessage(message)
        if (title != null) builder.setTitle(title)
    }

    fun show(): AlertDialog = builder.show()
}

fun Context.alert(message: CharSequence, title: CharSequence? = null, init: (AlertBuilder.() -> Unit)? = null): AlertBuilder =
        AlertBuilder(this).content(message, title).apply { init?.invoke(this) }

fun Context.alert(init: AlertBuilder.() -> Unit): AlertBuilder = AlertBuilder(this).apply(init)

fun AlertBuilder.yesButton(handler: (dialog: DialogInterface) -> Unit) = positiveButton(android.R.string.yes, handler)

fun AlertBuilder.noButton(handler: (dialog: DialogInterface) -> Unit) = negativeButton(android.R.string.no, handler)

fun Context.toast(message: CharSequence): Toast = Toast.makeText(this, message, Toast.LENGTH_SHORT).apply { show() }

fun Fragment.toast(message: CharSequence): Toast? = activity?.toast(message)

fun bundleOf(vararg params: Pair<String, Any?>): Bundle = Bundle().apply {
    for ((key, value) in params) {
        // Byte, Short, Char, Float, Double and primitive arrays have no typed branch here, unlike
        // Anko's bundleOf, so they go through putSerializable; an unlisted type throws
        // IllegalArgumentException, where Anko throws AnkoException.
        when (value) {
            null -> putSerializable(key, null)
            is Int -> putInt(key, value)
            is Long -> putLong(key, value)
            is Boolean -> putBoolean(key, value)
            is String -> putString(key, value)
            is CharSequence -> putCharSequence(key, value)
            is Bundle -> putBundle(key, value)
            is Parcelable -> putParcelable(key, value)
            is Serializable -> putSerializable(key, value)
            else -> throw IllegalArgumentException("bundleOf cannot hold $key")
        }
    }
}
