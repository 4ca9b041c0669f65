package com.quanora.common.glide;

import android.support.v4.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * The app's entry to Glide, as Glide's annotation processor writes it for CustomAppGlideModule
 * (no processor runs here, so it is written out): the request manager of a screen.
 */
public final class GlideApp {
    private GlideApp() {
    }

    public static RequestManager with(FragmentActivity activity) {
        return Glide.with(activity);
    }
}
