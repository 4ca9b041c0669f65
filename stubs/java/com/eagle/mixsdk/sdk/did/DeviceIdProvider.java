/*
 * Stand-in for the device-id SDK (com.eagle.mixsdk, not served): the device's Android id.
 */
package com.eagle.mixsdk.sdk.did;

import android.content.Context;
import android.provider.Settings;

public class DeviceIdProvider {

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
