package com.quanora.common.util

import android.content.Intent
import android.net.Uri
import android.webkit.MimeTypeMap

/**
 * Intents that open a file with the app that handles its type.
 */
object FileIntents {

    @JvmStatic
    fun fromUri(uri: Uri): Intent {
        val extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString()).toLowerCase()
        val type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
                ?: if (extension == "apk") "application/vnd.android.package-archive" else "*/*"
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(uri, type)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        return intent
    }

    /** Opens a download link in the browser, which downloads it. */
    @JvmStatic
    fun downloadIntent(url: String): Intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
}
