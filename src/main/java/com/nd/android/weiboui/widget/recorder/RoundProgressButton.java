/*
 * Draws a progress ring over an ImageButton. The setters clamp their values and call
 * postInvalidate, so they can be called from a non-UI thread; onDraw turns progress / max into an
 * arc starting at the top.
 */
package com.nd.android.weiboui.widget.recorder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * A round button with a ring around it showing progress out of a maximum (the seconds recorded
 * or played).
 */
public class RoundProgressButton extends ImageButton {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    /**
     * setMax keeps this at 1 or more, so onDraw never divides by zero.
     */
    private int mMax = 100;
    private int mProgress;

    public RoundProgressButton(Context context) {
        this(context, null);
    }

    public RoundProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        mPaint.setColor(Color.rgb(0x38, 0xAD, 0xFF));
    }

    public RoundProgressButton(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    public synchronized int getMax() {
        return mMax;
    }

    public synchronized void setMax(int max) {
        mMax = Math.max(1, max);
        postInvalidate();
    }

    public synchronized int getProgress() {
        return mProgress;
    }

    public synchronized void setProgress(int progress) {
        // Clamped to 0..max: with max 60, 75 becomes 60.
        mProgress = Math.max(0, Math.min(progress, mMax));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no progress, only the button itself is drawn.
        if (mProgress <= 0) {
            return;
        }
        float inset = mPaint.getStrokeWidth() / 2;
        mOval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // Example: 30 out of 60 sweeps 180 degrees.
        canvas.drawArc(mOval, -90, 360f * mProgress / mMax, false, mPaint);
    }
}
