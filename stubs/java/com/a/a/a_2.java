/* Plain stand-in for an unknown screen-adaptation library: screens keep the system density. */
package com.a.a;

import android.content.Context;

public final class a_2 {
    private a_2() {
    }

    public static void a(Context context, Object config) {
    }
}
