/*
 * Stand-in for Huawei's HMS agent (app update through Huawei's store, not served): a plain
 * stand-in, there is no store here, so no update is offered.
 */
package com.huawei.android.hms.agent;

import android.app.Activity;

public class HMSAgent {

    public static void checkUpdate(Activity activity) {
    }
}
