package com.quanora.user.application

import android.Manifest

/**
 * The permissions the app needs before it starts: storage for images, drafts and downloads.
 */
object AppPermissions {
    fun requiredPermissions(): Array<String> = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /** The camera, for scanning QR codes. */
    fun cameraPermissions(): Array<String> = arrayOf(Manifest.permission.CAMERA)

    /** Every permission above. */
    fun getPermissions(): Array<String> = requiredPermissions() + cameraPermissions()
}
