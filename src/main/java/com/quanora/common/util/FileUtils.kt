package com.quanora.common.util

import android.content.Context
import android.media.MediaScannerConnection
import java.io.File
import java.io.FileInputStream

/**
 * 文件工具
 */
object FileUtils {

    @JvmStatic
    fun isFileExists(file: File?): Boolean = file != null && file.exists()

    /**
     * Judged by the file's header ("GIF8"), since cached files have no extension.
     */
    @JvmStatic
    fun isGif(path: String): Boolean {
        val file = File(path)
        if (!file.isFile) return false
        val header = ByteArray(4)
        val read = FileInputStream(file).use { it.read(header) }
        return read == 4 && String(header, Charsets.US_ASCII) == "GIF8"
    }

    /**
     * Copies the file, making the target's folder; false when the source is missing or the copy fails.
     */
    @JvmStatic
    fun copyFile(srcPath: String, destPath: String): Boolean {
        val src = File(srcPath)
        if (!src.isFile) return false
        return try {
            val dest = File(destPath)
            dest.parentFile?.mkdirs()
            src.copyTo(dest, true)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Lets the media scanner add the file to the gallery.
     */
    @JvmStatic
    fun refreshGallery(context: Context, file: File) {
        MediaScannerConnection.scanFile(context.applicationContext, arrayOf(file.absolutePath), null, null)
    }
}
