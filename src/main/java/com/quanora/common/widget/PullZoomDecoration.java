/*
 * RecyclerView decoration that paints a bitmap behind the header item and lets the user pull the
 * header down from the top of the list. onDraw finds the child whose id equals headerViewId and
 * fills the area from its top, clamped at 0, to its bottom. It then draws the bitmap scaled into
 * that area and passes the same contentRect to the listener hooks. onInterceptTouchEvent decides
 * when a downward drag starts, and onTouchEvent feeds moves to the gesture detector and starts a
 * reset on release. The reset animator shrinks offset back toward zero, and getItemOffsets turns
 * offset into space above the header.
 */
package com.quanora.common.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 下拉扩展图片的ItemDecoration
 */
public class PullZoomDecoration extends RecyclerView.ItemDecoration implements ValueAnimator.AnimatorUpdateListener, RecyclerView.OnItemTouchListener {
    private PullZoomListener listener;
    protected float zoomRatio;
    private int headerViewId;
    /**
     * Extra top space in pixels that getItemOffsets gives the header; the reset animation scales
     * it toward 0.
     */
    private float offset = 0;
    private Paint paint = new Paint();
    private Bitmap bitmap;
    /**
     * Reused every frame and shared with both listener hooks; it keeps the last header bounds when
     * no header is found.
     */
    private Rect contentRect = new Rect();
    private Rect clipRect;
    /**
     * Offset captured when a reset starts; each animation frame multiplies it by the animated
     * fraction.
     */
    private float startOffset = 0;
    private ObjectAnimator resetAnimator;
    private RecyclerView recyclerView;
    private GestureDetector gestureDetector;
    private Matrix matrix;
    private ScaleType scaleType;
    private float downX;
    private float downY;
    private boolean dragging;

    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (view.getId() == headerViewId) {
            // Only the header gets the offset, so pulling moves the header and every item below it
            // down together.
            outRect.top = (int)offset;
        }
    }

    @Override
    public synchronized void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        if (parent.getChildCount() > 0) {
            final View header = findHeaderView(parent);
            if (header == null) {
                return;
            }

            // While the header is pushed down, clamping the top at 0 makes the rect start at the
            // list's top edge, so the bitmap fills the gap above the header. Once the header
            // scrolls up, its top goes negative and the rect follows it.
            final int top = Math.min(header.getTop(), 0);
            contentRect.set(0, top, parent.getWidth(), header.getBottom());
            c.drawRect(contentRect, paint);

            drawZoomedBitmap(c, contentRect);
        }

        // The listener runs even when the list has no children, and then receives contentRect as
        // it was left by the last frame that found a header.
        if (listener != null) {
            listener.drawBelow(c, parent, state, contentRect);
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        if (listener != null) {
            listener.drawAbove(c, parent, state, contentRect);
        }
    }

    private View findHeaderView(RecyclerView parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            final View child = parent.getChildAt(i);
            if (child.getId() == headerViewId) {
                return child;
            }
        }
        return null;
    }

    protected void copyRect(Rect dest, Rect source) {
        dest.set(source);
    }

    protected void drawZoomedBitmap(Canvas canvas, Rect rect) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        // clipRect is overwritten in place on each draw, which lets a subclass adjust it in
        // copyRect before it is used.
        final Rect cRect = clipRect;
        copyRect(cRect, rect);

        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        // save and restore bracket the clip and the translation, so later drawing on this canvas
        // is unaffected.
        canvas.save();
        canvas.clipRect(cRect);
        // The translation moves the matrix origin to the rect's top, so applyScaleType can work in
        // coordinates relative to the rect.
        canvas.translate(0, cRect.top);
        applyScaleType(matrix, cRect.width() , cRect.height(), bitmapWidth, bitmapHeight);
        canvas.drawBitmap(bitmap, matrix, paint);
        canvas.restore();
    }

    private void applyScaleType(Matrix matrix, int viewWidth, int viewHeight, int bitmapWidth, int bitmapHeight) {
        // Reset on each call; a scaleType other than the two handled leaves the identity matrix,
        // which draws the bitmap unscaled at the rect's top-left.
        matrix.reset();
        if (scaleType == ScaleType.CENTER_CROP) {
            float scale;
            float dx = 0, dy = 0;
            // Example: a 1080x600 rect (ratio 1.8) and an 800x800 bitmap (ratio 1.0) take the
            // width branch with scale 1080/800 = 1.35. That gives a 1080x1080 image shifted by dy
            // = (600 - 1080) / 2 = -240, so its middle shows.
            if (viewWidth * 1.0f / viewHeight > bitmapWidth * 1.0f / bitmapHeight) {
                scale = viewWidth * 1.0f / bitmapWidth;
            } else {
                scale = viewHeight * 1.0f / bitmapHeight;
            }
            dx = (viewWidth - bitmapWidth * scale) * 0.5f;
            dy = (viewHeight - bitmapHeight * scale) * 0.5f;

            matrix.postScale(scale, scale);
            matrix.postTranslate(dx, dy);
        } else if (scaleType == ScaleType.CENTER) {
            // Integer division rounds odd differences toward zero, so centring can be off by one
            // pixel.
            matrix.postTranslate((viewWidth - bitmapWidth) / 2, (viewHeight - bitmapHeight) / 2);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                downY = e.getY();
                downX = e.getX();
                gestureDetector.onTouchEvent(e);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    // A drag starts only when the list is at its top, the finger has moved down,
                    // and |dy/dx| exceeds 0.5. dy 30 with dx 40 gives 0.75 and starts a drag; dy
                    // 10 with dx 40 gives 0.25 and does not. A purely vertical move divides by
                    // zero, which in float arithmetic gives infinity and passes.
                    if (isAtTop(rv) && e.getY() - downY > 0 && Math.abs((e.getY() - downY) / (e.getX() - downX)) > 0.5f) {
                        dragging = true;
                        // Cancelling a running reset leaves offset where the animation stopped, so
                        // the new drag continues from there.
                        cancelReset();
                        return true;
                    }
                } else {
                    // Once dragging, every move is intercepted, so the list itself does not
                    // scroll.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                return dragging;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE:
                gestureDetector.onTouchEvent(e);
                break;
            case MotionEvent.ACTION_UP:
                // Release starts the reset, which animates offset from its current value back to
                // 0.
                startReset();
                break;
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    private void startReset() {
        startOffset = offset;
        // The values are set again on every start because the same animator is reused for each
        // release.
        resetAnimator.setFloatValues(1f, 0f);
        resetAnimator.start();
    }

    private void cancelReset() {
        resetAnimator.cancel();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Example: startOffset 200 with an animated value of 0.25 gives offset 50.
        // invalidateItemDecorations then reruns getItemOffsets and onDraw with the new offset.
        offset = startOffset * (float) animation.getAnimatedValue();
        recyclerView.invalidateItemDecorations();
    }

    /**
     * 判断是否RV是否在顶部
     */
    private boolean isAtTop(RecyclerView parent) {
        if (parent.getChildCount() > 0) {
            final View child = parent.getChildAt(0);
            // Both checks are needed: position 0 alone is still true while the first item is
            // partly scrolled off, and then its top is negative.
            return parent.getLayoutManager().getPosition(child) == 0 && child.getTop() >= 0;
        }
        return false;
    }

    public static enum ScaleType {
        CENTER_CROP,
        CENTER
    }

    public interface PullZoomListener{
        void drawBelow(Canvas c, RecyclerView parent, RecyclerView.State state, Rect contentRect);

        void drawAbove(Canvas c, RecyclerView parent, RecyclerView.State state, Rect contentRect);
    }
}
