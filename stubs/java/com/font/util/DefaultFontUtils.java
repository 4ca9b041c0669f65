/* Plain stand-in for an unknown font library: the app keeps the system default font. */
package com.font.util;

import android.content.Context;

public final class DefaultFontUtils {
    private DefaultFontUtils() {
    }

    public static void setDefaultFont(Context context, Context appContext) {
    }
}
