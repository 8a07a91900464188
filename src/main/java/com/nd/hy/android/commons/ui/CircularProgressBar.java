/*
 * Draws a white 270-degree arc that turns 8 degrees each frame, redrawing itself for as long as it
 * is visible.
 */
package com.nd.hy.android.commons.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形加载进度条：不停转动的圆弧
 */
public class CircularProgressBar extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private float mStartAngle;

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        // 4 dp converted to pixels, e.g. 12 px at density 3.
        mPaint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        mPaint.setColor(0xFFFFFFFF);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insets the oval by half the stroke, so the line stays inside the view's bounds.
        float half = mPaint.getStrokeWidth() / 2;
        mOval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(mOval, mStartAngle, 270, false, mPaint);
        // Wraps at 360, e.g. 356 + 8 becomes 4.
        mStartAngle = (mStartAngle + 8) % 360;
        // The next frame is scheduled only while the view is VISIBLE.
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
