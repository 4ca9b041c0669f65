package com.quanora.common.utils

import android.content.Context
import android.content.pm.PackageManager

/**
 * The app store channel the app was built for: the APP_STORE_CHANNEL meta-data of the manifest,
 * "" when there is none.
 */
object ChannelUtil {
    @JvmStatic
    fun getChannel(context: Context): String {
        return try {
            context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                    .metaData?.get("APP_STORE_CHANNEL")?.toString() ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }
}
