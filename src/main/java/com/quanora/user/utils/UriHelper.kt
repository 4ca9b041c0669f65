package com.quanora.user.utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.text.TextUtils

/**
 * Uri工具
 */
object UriHelper {

    /**
     * The path or uri text as a Uri (a plain path gives a Uri without scheme); null for empty text.
     */
    @JvmStatic
    fun toUri(path: String?): Uri? {
        if (TextUtils.isEmpty(path)) return null
        return Uri.parse(path)
    }

    /**
     * The file path of a file or content uri, null when the provider gives none.
     */
    @JvmStatic
    fun getPath(context: Context, uri: Uri): String? {
        if (ContentResolver.SCHEME_FILE == uri.scheme || uri.scheme == null) return uri.path
        if (ContentResolver.SCHEME_CONTENT == uri.scheme) {
            context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
                if (it.moveToFirst()) {
                    val index = it.getColumnIndex(MediaStore.MediaColumns.DATA)
                    if (index >= 0) return it.getString(index)
                }
            }
        }
        return null
    }
}
