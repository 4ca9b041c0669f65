package com.quanora.common.utils

import android.graphics.BitmapFactory
import java.io.File

/**
 * 图片工具
 */
object ImageUtils {

    /**
     * Puts the stored width and height of the image file into size[0] and size[1], decoding only
     * its bounds.
     */
    @JvmStatic
    fun getImageSize(file: File, size: IntArray) {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(file.absolutePath, options)
        size[0] = options.outWidth
        size[1] = options.outHeight
    }
}
