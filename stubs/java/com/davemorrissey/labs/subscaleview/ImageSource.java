/* Stand-in for subsampling-scale-image-view's ImageSource (com.davemorrissey.labs:subscaleview is not served): names the image to show. */
package com.davemorrissey.labs.subscaleview;

import android.net.Uri;

public final class ImageSource {
    private final Uri uri;

    private ImageSource(Uri uri) {
        this.uri = uri;
    }

    public static ImageSource uri(Uri uri) {
        if (uri == null) {
            throw new NullPointerException("Uri must not be null");
        }
        return new ImageSource(uri);
    }

    public Uri getUri() {
        return uri;
    }
}
