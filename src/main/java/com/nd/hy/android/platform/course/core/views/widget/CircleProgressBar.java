/*
 * A view that draws a progress value from 0 to 100 as a grey ring with a blue arc over it,
 * starting at the top and sweeping clockwise. setProgress clamps the value and asks for a redraw.
 */
package com.nd.hy.android.platform.course.core.views.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A download's progress (0-100) drawn as a ring filling clockwise from the top.
 */
public class CircleProgressBar extends View {

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mProgress;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both rings are 2 dp wide, converted to pixels with the screen density.
        float stroke = 2 * getResources().getDisplayMetrics().density;
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(stroke);
        mTrackPaint.setColor(0xFFDDDDDD);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(stroke);
        mProgressPaint.setColor(0xFF38ADFF);
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        // Values are clamped, so 150 becomes 100 and -5 becomes 0.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is inset by a full stroke width, so the stroke, centred on the oval's edge, is
        // not clipped by the view bounds.
        float inset = mProgressPaint.getStrokeWidth();
        mOval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(mOval, mTrackPaint);
        // -90 degrees starts at the top; progress 25 sweeps 360 * 25 / 100 = 90 degrees.
        canvas.drawArc(mOval, -90, 360f * mProgress / 100, false, mProgressPaint);
    }
}
