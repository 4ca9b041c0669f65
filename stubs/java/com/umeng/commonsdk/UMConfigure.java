/* Plain stand-in for the Umeng analytics SDK (not served): nothing is sent anywhere. */
package com.umeng.commonsdk;

import android.content.Context;

public final class UMConfigure {
    private UMConfigure() {
    }

    public static void preInit(Context context, String appKey, String channel) {
    }
}
