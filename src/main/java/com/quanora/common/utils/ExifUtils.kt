package com.quanora.common.utils

import android.media.ExifInterface
import android.net.Uri

/**
 * 图片的Exif信息
 */
object ExifUtils {

    /**
     * The orientation tag (1 normal, 6 and 8 turned by 90 degrees ...) of the image at a file uri or
     * path; 0 when it can't be read.
     */
    @JvmStatic
    fun getExifOrientation(uri: String): Int {
        return try {
            val path = Uri.parse(uri).path ?: uri
            ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        } catch (e: Exception) {
            0
        }
    }
}
