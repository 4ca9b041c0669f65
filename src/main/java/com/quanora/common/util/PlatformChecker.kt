package com.quanora.common.util

import android.os.Build

/**
 * Which phone maker's services the device has.
 */
object PlatformChecker {

    /** A Huawei or Honor phone, with Huawei's mobile services. */
    fun isHms(): Boolean = Build.MANUFACTURER.equals("HUAWEI", true) || Build.MANUFACTURER.equals("HONOR", true)
}
