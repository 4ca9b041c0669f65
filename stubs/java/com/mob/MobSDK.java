/* Plain stand-in for MobTech's MobSDK (not served): nothing is sent, so the app key and secret go nowhere; keeps the context ShareSDK's stand-in works in. */
package com.mob;

import android.content.Context;

public final class MobSDK {
    private static Context context;

    private MobSDK() {
    }

    public static void init(Context context, String appKey, String appSecret) {
        MobSDK.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
