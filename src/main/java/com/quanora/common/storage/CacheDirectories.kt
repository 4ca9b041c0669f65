package com.quanora.common.storage

import com.quanora.common.app.AppContextHolder
import java.io.File

/**
 * The app's cache folders, one per kind, made on first use under the app's cache directory.
 */
class CacheDirectories private constructor() {

    enum class DirType(val folder: String) {
        ImageCache("image"),
        ImageTmp("image_tmp")
    }

    fun getDirectory(type: DirType): File? {
        val dir = File(AppContextHolder.getContext().cacheDir, type.folder)
        return if (dir.isDirectory || dir.mkdirs()) dir else null
    }

    companion object {
        private val INSTANCE by lazy { CacheDirectories() }

        @JvmStatic
        fun getInstance(): CacheDirectories = INSTANCE
    }
}
