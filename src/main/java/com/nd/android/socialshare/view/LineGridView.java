/*
 * Draws grid separators over the cells of a GridView. After the children are drawn, each laid-out
 * child gets a light gray hairline along its right edge and along its bottom edge, so neighbouring
 * cells share one line between them.
 */
package com.nd.android.socialshare.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * The share grid: a GridView that draws the lines between its cells.
 */
public class LineGridView extends GridView {
    private final Paint mLinePaint = new Paint();

    public LineGridView(Context context) {
        this(context, null);
    }

    public LineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLinePaint.setColor(Color.LTGRAY);
        mLinePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The children are drawn first so that the lines land on top of them.
        super.dispatchDraw(canvas);
        int count = getChildCount();
        // Only attached children are visited, so the lines follow the cells that are currently
        // laid out, not every item in the adapter.
        for (int i = 0; i < count; i++) {
            View cell = getChildAt(i);
            canvas.drawLine(cell.getRight(), cell.getTop(), cell.getRight(), cell.getBottom(), mLinePaint);
            canvas.drawLine(cell.getLeft(), cell.getBottom(), cell.getRight(), cell.getBottom(), mLinePaint);
        }
    }
}
