/* Plain stand-in for an unknown initialisation library: nothing is set up. */
package com.external.init;

import android.content.Context;

public final class ContextInitializer {
    private ContextInitializer() {
    }

    public static void init(Context context, Context appContext) {
    }
}
