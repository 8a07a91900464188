/*
 * Stand-in for com.nd.sdp.android.common.res.widget.NdLoading (common resource library): a
 * loading indicator that spins while loading, shows the progress given to updateProgress, and on
 * finishLoading stops and runs the command given.
 */
package com.nd.sdp.android.common.res.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class NdLoading extends View {

    public interface AnimEndCommand {
        void execute();
    }

    private static final int SIZE_DP = 36;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private boolean mLoading;
    private boolean mSuccess;
    private float mProgress = -1f;
    private float mAngle;
    private int[] mFrameResIds;

    public NdLoading(Context context) {
        this(context, null);
    }

    public NdLoading(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NdLoading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    /** The loading art's frames (resource ids); this stand-in keeps them and draws its own spinner. */
    public void setLoadingImage(int... frameResIds) {
        mFrameResIds = frameResIds;
    }

    public int[] getLoadingImage() {
        return mFrameResIds;
    }

    public void startLoading() {
        mLoading = true;
        mProgress = -1f;
        setVisibility(VISIBLE);
        invalidate();
    }

    /** Progress of a known amount of work; a total of 0 or less keeps the spinner. */
    public void updateProgress(long done, long total) {
        mProgress = total > 0 ? Math.max(0f, Math.min(1f, (float) done / total)) : -1f;
        invalidate();
    }

    public void finishLoading() {
        finishLoading(true, null);
    }

    public void finishLoading(boolean success, final AnimEndCommand command) {
        mLoading = false;
        mSuccess = success;
        invalidate();
        if (command != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    command.execute();
                }
            });
        }
    }

    public boolean isLoading() {
        return mLoading;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = mPaint.getStrokeWidth();
        mOval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        if (mLoading) {
            mPaint.setColor(Color.GRAY);
            if (mProgress >= 0) {
                canvas.drawArc(mOval, -90, 360 * mProgress, false, mPaint);
            } else {
                canvas.drawArc(mOval, mAngle, 270, false, mPaint);
                mAngle = (mAngle + 10) % 360;
                postInvalidateDelayed(16);
            }
        } else {
            mPaint.setColor(mSuccess ? Color.GREEN : Color.RED);
            canvas.drawArc(mOval, 0, 360, false, mPaint);
        }
    }
}
