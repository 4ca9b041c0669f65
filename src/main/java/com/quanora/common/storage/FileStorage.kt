package com.quanora.common.storage

import android.os.Environment
import com.quanora.common.app.AppContextHolder
import java.io.File

/**
 * 文件存储: primary is the shared external storage (folders other apps see), secondary the app's
 * own storage, used when the shared one is not mounted.
 */
object FileStorage {

    enum class PrimaryType(val folder: String) {
        Photo(Environment.DIRECTORY_PICTURES)
    }

    enum class SecondaryType(val folder: String) {
        Picture(Environment.DIRECTORY_PICTURES)
    }

    private const val APP_FOLDER = "Quanora"

    @JvmStatic
    fun primary() = Primary

    @JvmStatic
    fun secondary() = Secondary

    object Primary {
        fun isAvailable(): Boolean = Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()

        fun getPrimaryDir(type: PrimaryType): File {
            val dir = File(Environment.getExternalStoragePublicDirectory(type.folder), APP_FOLDER)
            dir.mkdirs()
            return dir
        }
    }

    object Secondary {
        fun getSecondaryDir(type: SecondaryType): File {
            val context = AppContextHolder.getContext()
            val dir = context.getExternalFilesDir(type.folder) ?: File(context.filesDir, type.folder)
            dir.mkdirs()
            return dir
        }
    }
}
