/*
 * Stand-in for subsampling-scale-image-view (com.davemorrissey.labs:subscaleview is not served):
 * an ImageView that shows the image source whole, keeping the scale settings it is given.
 */
package com.davemorrissey.labs.subscaleview;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SubsamplingScaleImageView extends ImageView {
    public static final int ZOOM_FOCUS_FIXED = 1;
    public static final int ZOOM_FOCUS_CENTER = 2;
    public static final int ZOOM_FOCUS_CENTER_IMMEDIATE = 3;
    public static final int SCALE_TYPE_CENTER_INSIDE = 1;
    public static final int SCALE_TYPE_CENTER_CROP = 2;
    public static final int SCALE_TYPE_CUSTOM = 3;

    private float maxScale = 2f;
    private boolean zoomEnabled = true;
    private int minimumScaleType = SCALE_TYPE_CENTER_INSIDE;
    private int doubleTapZoomStyle = ZOOM_FOCUS_FIXED;
    private ImageSource source;

    public SubsamplingScaleImageView(Context context) {
        super(context);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setImage(ImageSource imageSource) {
        source = imageSource;
        setScaleType(minimumScaleType == SCALE_TYPE_CENTER_CROP ? ScaleType.CENTER_CROP : ScaleType.FIT_CENTER);
        Uri uri = imageSource.getUri();
        if ("file".equals(uri.getScheme())) {
            // decoded here, as the library decodes its tiles itself
            setImageBitmap(BitmapFactory.decodeFile(uri.getPath()));
        } else {
            setImageURI(uri);
        }
    }

    public ImageSource getImageSource() {
        return source;
    }

    public final float getMaxScale() {
        return maxScale;
    }

    public final void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public final boolean isZoomEnabled() {
        return zoomEnabled;
    }

    public final void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
    }

    public final int getMinimumScaleType() {
        return minimumScaleType;
    }

    public final void setMinimumScaleType(int scaleType) {
        minimumScaleType = scaleType;
    }

    public final int getDoubleTapZoomStyle() {
        return doubleTapZoomStyle;
    }

    public final void setDoubleTapZoomStyle(int doubleTapZoomStyle) {
        this.doubleTapZoomStyle = doubleTapZoomStyle;
    }
}
