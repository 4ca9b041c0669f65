/*
 * Item decoration that adds spacing and divider strips between RecyclerView items in linear and
 * grid layouts. getItemOffsets splits dividerWidth across the columns and reserves spacing below
 * each item, and above the first row when drawTop is set. onDraw paints the divider strips over
 * that space in the colorRes color. Both methods take an item's column as its adapter position
 * modulo the span count, and both skip views whose type is not in includedViewTypes.
 */
package com.quanora.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.quanora.common.R;

/**
 * 自定义间距和分割线的ItemDecoration,复写getItemOffsets和onDraw方法
 */
public class SampleDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private int dividerWidth;
    private int colorRes;
    /**
     * Also turns on outer edges. In getItemOffsets the first and last columns get space on their
     * outer sides, and onDraw draws the left and right edge strips.
     */
    private boolean leftAligned;
    private Paint paint;
    private Rect tmpRect;
    /**
     * 头部是否需要画线
     */
    private boolean drawTop = false;

    /**
     * Null means every view type is decorated; an empty array matches none.
     */
    private int includedViewTypes[];

    public SampleDecoration(int spacing, int dividerWidth, int colorRes, boolean leftAligned, boolean drawTop) {
        this.spacing = spacing;
        this.dividerWidth = dividerWidth;
        this.colorRes = colorRes;
        this.leftAligned = leftAligned;
        tmpRect = new Rect();
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        this.drawTop = drawTop;
    }

    public SampleDecoration(int spacing, int dividerWidth, boolean leftAligned, boolean drawTop) {
        // Uses a transparent color resource, so the space is reserved and the strips are drawn
        // invisibly.
        this(spacing, dividerWidth, R.color.transparent, leftAligned, drawTop);
    }

    public SampleDecoration(int spacing, int dividerWidth, int colorRes) {
        this(spacing, dividerWidth, colorRes, false, false);
    }

    private boolean isViewTypeIncluded(int viewType) {
        if (includedViewTypes != null) {
            for (int i : includedViewTypes) {
                if (i == viewType) {
                    return true;
                }
            }
        } else {
            return true;
        }
        return false;
    }

    public SampleDecoration setIncludedViewTypes(int... includedViewTypes) {
        this.includedViewTypes = includedViewTypes;
        return this;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        int childCount = parent.getChildCount();
        // colorRes 0 means no color resource, so nothing is drawn, though getItemOffsets still
        // reserves the space.
        if (childCount == 0 || colorRes == 0) {
            return;
        }
        setPaintColor(parent.getContext());

        final int spanCount = getSpanCount2(parent);
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final int adapterPosition = getAdapterPosition(parent, child);
            if (adapterPosition < 0 || !isViewTypeIncluded(parent.getLayoutManager().getItemViewType(child))) {
                continue;
            }
            // With spanCount 1, mod is always 0 and the first branch wins. A plain list therefore
            // gets only the left edge strip (when leftAligned) and the bottom strip.
            final int mod = adapterPosition % spanCount;
            if (mod == 0) {
                if (isEdgeEnabled()) {
                    drawLeftDivider(c, child, tmpRect);
                }
            } else if (mod == spanCount - 1) {
                if (isEdgeEnabled()) {
                    drawRightDivider(c, child, tmpRect);
                }
                drawLeftDivider(c, child, tmpRect);
            } else {
                drawLeftDivider(c, child, tmpRect);
            }
            drawBottomDivider(c, child, tmpRect);
        }
    }

    private void setPaintColor(Context context) {
        paint.setColor(ContextCompat.getColor(context, colorRes));
    }

    /**
     * Fills the shared tmpRect but draws outRect; onDraw passes tmpRect as outRect, so the filled
     * rect is the one drawn. The strip extends through the spacing below the item so it meets the
     * bottom strip.
     */
    public void drawRightDivider(Canvas c, View view, Rect outRect) {
        tmpRect.left = view.getRight();
        tmpRect.right = tmpRect.left + dividerWidth;
        tmpRect.top = view.getTop();
        tmpRect.bottom = view.getBottom() + spacing;
        c.drawRect(outRect, paint);
    }

    public void drawLeftDivider(Canvas c, View view, Rect outRect) {
        tmpRect.right = view.getLeft();
        tmpRect.left = tmpRect.right - dividerWidth;
        tmpRect.top = view.getTop();
        tmpRect.bottom = view.getBottom() + spacing;
        c.drawRect(outRect, paint);
    }

    public void drawBottomDivider(Canvas c, View view, Rect outRect) {
        tmpRect.left = view.getLeft();
        tmpRect.right = view.getRight();
        tmpRect.top = view.getBottom();
        tmpRect.bottom = tmpRect.top + spacing;
        c.drawRect(outRect, paint);
    }

    /**
     * 获取spanCount
     */
    protected int getSpanCount2(RecyclerView parent) {
        // Any layout manager other than the two grid types counts as a single column.
        int spanCount = 1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridManager = (GridLayoutManager) layoutManager;
            spanCount = gridManager.getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final int adapterPosition = getAdapterPosition(parent, view);
        if (adapterPosition < 0 || !isViewTypeIncluded(parent.getLayoutManager().getItemViewType(view)))
        {
            return;
        }

        final int spanCount = getSpanCount2(parent);
        final int mod = adapterPosition % spanCount;
        if (leftAligned) {
            // Example with spanCount 3 and dividerWidth 30: left/right per column are 30/10, 20/20
            // and 10/30. The outer edges get 30, and neighbouring columns add up to 30 between
            // them.
            outRect.left = dividerWidth - dividerWidth * mod / spanCount;
            outRect.right = (mod + 1) * dividerWidth / spanCount;
        } else {
            // The same numbers without edges give 0/20, 10/10 and 20/0. Gaps between columns are
            // 30, the outer edges are 0, and every column loses the same 20 pixels, so column
            // widths stay equal.
            outRect.left = mod * dividerWidth / spanCount;
            outRect.right = dividerWidth - (mod + 1) * dividerWidth / spanCount;
        }
        // Only first-row items, those at positions below spanCount, get top spacing, and only when
        // drawTop is set.
        if (isBeforeLastSpan(adapterPosition, spanCount) && drawTop) {
            outRect.top = spacing;
        }
        outRect.bottom = spacing;
    }

    private int getAdapterPosition(RecyclerView parent, View view) {
        // Yields RecyclerView.NO_POSITION (-1) for a view without a current adapter position,
        // which both callers skip.
        return parent.getChildAdapterPosition(view);
    }

    private boolean isEdgeEnabled() {
        return leftAligned;
    }

    private boolean isBeforeLastSpan(int adapterPosition, int spanCount) {
        return adapterPosition < spanCount ;
    }
}
