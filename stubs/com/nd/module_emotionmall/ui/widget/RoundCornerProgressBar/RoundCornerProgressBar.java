/*
 * Stand-in for the round-corner progress bar the emotion mall carries
 * (com.nd.module_emotionmall.ui.widget.RoundCornerProgressBar): a bar with rounded ends, filled
 * from the left to progress out of max (100 by default).
 */
package com.nd.module_emotionmall.ui.widget.RoundCornerProgressBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class RoundCornerProgressBar extends View {

    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mMax = 100f;
    private float mProgress;

    public RoundCornerProgressBar(Context context) {
        this(context, null);
    }

    public RoundCornerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBackgroundPaint.setColor(Color.parseColor("#DDDDDD"));
        mProgressPaint.setColor(Color.parseColor("#38ADFF"));
    }

    public void setMax(float max) {
        mMax = max <= 0 ? 100f : max;
        invalidate();
    }

    public float getMax() {
        return mMax;
    }

    /** Progress out of max; values outside 0..max are held to it. */
    public void setProgress(float progress) {
        mProgress = Math.max(0, Math.min(progress, mMax));
        invalidate();
    }

    public float getProgress() {
        return mProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float r = h / 2;
        mRect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + w, getPaddingTop() + h);
        canvas.drawRoundRect(mRect, r, r, mBackgroundPaint);
        mRect.right = getPaddingLeft() + w * mProgress / mMax;
        canvas.drawRoundRect(mRect, r, r, mProgressPaint);
    }
}
