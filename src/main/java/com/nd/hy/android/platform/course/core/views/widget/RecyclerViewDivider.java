/*
 * Draws a solid divider after each visible item of a RecyclerView and reserves room for it.
 * getItemOffsets widens each item's slot by the divider size, and onDraw paints the bar into that
 * gap, so both must take the same branch on mOrientation. A value equal to
 * LinearLayoutManager.HORIZONTAL (0) gives a bar under each item; any other value gives a bar to
 * the right of each item.
 */
package com.nd.hy.android.platform.course.core.views.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Lines of the given width (px) and colour between a list's items: orientation 0 (horizontal
 * lines) draws one under each row, 1 one right of each column.
 */
public class RecyclerViewDivider extends RecyclerView.ItemDecoration {

    private final int mOrientation;
    private final int mDividerHeight;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RecyclerViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        mOrientation = orientation;
        mDividerHeight = dividerHeight;
        mPaint.setColor(dividerColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == LinearLayoutManager.HORIZONTAL) {
            // Only the bottom inset grows, so rows are pushed apart by exactly the divider's
            // thickness.
            outRect.set(0, 0, 0, mDividerHeight);
        } else {
            outRect.set(0, 0, mDividerHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (mOrientation == LinearLayoutManager.HORIZONTAL) {
                // The bar spans the parent's width inside its padding. For example, width 720,
                // paddings 16 and 16, child bottom 100 and size 2 give the rect (16, 100, 704,
                // 102).
                c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(),
                        child.getBottom() + mDividerHeight, mPaint);
            } else {
                c.drawRect(child.getRight(), parent.getPaddingTop(), child.getRight() + mDividerHeight,
                        parent.getHeight() - parent.getPaddingBottom(), mPaint);
            }
        }
    }
}
