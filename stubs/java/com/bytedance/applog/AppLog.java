/* Plain stand-in for the ByteDance AppLog analytics SDK (not served): nothing is sent anywhere. */
package com.bytedance.applog;

import android.content.Context;

import java.util.HashMap;

public final class AppLog {
    private static InitConfig config;

    private AppLog() {
    }

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
        if (config.getLogger() != null) {
            config.getLogger().log("AppLog stand-in started for channel " + config.getChannel(), null);
        }
    }

    public static void setHeaderInfo(HashMap<String, Object> headerInfo) {
    }
}
