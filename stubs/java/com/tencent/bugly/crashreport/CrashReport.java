/* Plain stand-in for Tencent Bugly's CrashReport (the crash-report SDK is not served): caught exceptions go to the log. */
package com.tencent.bugly.crashreport;

import android.util.Log;

public final class CrashReport {
    private CrashReport() {
    }

    public static void postCatchedException(Throwable throwable) {
        Log.w("CrashReport", "caught exception", throwable);
    }
}
