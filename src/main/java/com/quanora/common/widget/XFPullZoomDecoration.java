/*
 * PullZoomDecoration variant that fades its paint as the header scrolls up and trims the bottom of
 * the bitmap's clip. Before each bitmap draw it computes an alpha from the rect's top, applies it
 * with setAlpha and reports it to each AlphaListener. copyRect cuts bottomInset off the clip's
 * bottom.
 */
package com.quanora.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.content.res.Resources;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * 实现透明的层级变化
 */
public class XFPullZoomDecoration extends PullZoomDecoration {
    private List<AlphaListener> listeners = new ArrayList<>();
    private Context context;
    private int bottomInset;

    protected int computeAlpha(Context context, Rect rect) {
        // At density 1, ratio = (top + 48) / 24 + 1, clamped to 0..1. A top of -48 or higher gives
        // 255, a top of -60 gives 0.5 and an alpha of 127, and a top of -72 or lower gives 0.
        float ratio = Math.min(1, Math.max(0, (rect.top + dipToPx(context, 48)) * 1.0f / dipToPx(context, 24) + 1));
        int alpha = (int)(ratio * 255);
        for (AlphaListener listener : listeners) {
            listener.onAlphaChanged(alpha);
        }
        return alpha;
    }

    private static int dipToPx(Context context, float value) {
        // A null context falls back to system resources, so the density still comes from the
        // device display.
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        float scaledDensity = resources.getDisplayMetrics().density;
        return (int) (value * scaledDensity + 0.5f);
    }

    @Override
    protected void drawZoomedBitmap(Canvas canvas, Rect rect) {
        // onDraw fills contentRect with this same paint before calling here, so that fill uses the
        // alpha set on the previous frame.
        int alpha = computeAlpha(context, rect);
        setAlpha(alpha);

        super.drawZoomedBitmap(canvas, rect);
    }

    @Override
    protected void copyRect(Rect dest, Rect source) {
        dest.set(source);
        dest.bottom = source.bottom - bottomInset;
    }

    private interface AlphaListener {
        public void onAlphaChanged(int alpha);
    }

}
