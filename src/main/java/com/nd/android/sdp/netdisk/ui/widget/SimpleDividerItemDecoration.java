/*
 * Draws a divider below each visible row of a RecyclerView. getItemOffsets reserves mHeight pixels
 * under every item, and onDrawOver paints a rectangle of that height in the gap, spanning the
 * list's width inside its left and right padding.
 */
package com.nd.android.sdp.netdisk.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a one-pixel line under every row of a vertical list.
 */
public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int DIVIDER_COLOR = 0xffe0e0e0;
    private final Paint mPaint = new Paint();
    private final int mHeight;

    public SimpleDividerItemDecoration(Context pContext) {
        mPaint.setColor(DIVIDER_COLOR);
        // One dp rounded down, but at least 1 px: density 1.5 gives 1, density 3 gives 3, and
        // density 0.75 gives 1.
        mHeight = Math.max(1, (int) pContext.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, mHeight);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The line starts at the child's bottom edge, so it fills the offset reserved below
            // that child.
            int top = child.getBottom();
            c.drawRect(left, top, right, top + mHeight, mPaint);
        }
    }
}
