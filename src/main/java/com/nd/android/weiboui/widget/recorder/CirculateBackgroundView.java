/*
 * Animates a ring that shrinks from full to nothing over a set number of seconds. startAnimation
 * records a start time from the uptime clock and posts mTick, which reposts itself every mSpeed
 * ms, reports each change in whole seconds left and redraws until the time is up. onDraw works out
 * the arc from the same clock, so a late tick costs no accuracy. endAnimation stops the ticks and
 * tells the observer once.
 */
package com.nd.android.weiboui.widget.recorder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The ring drawn around a playing recording: it closes as the recording plays (duration in
 * seconds), tells its observer the seconds left and when it ends; a tap goes to its click
 * listener.
 */
public class CirculateBackgroundView extends View {

    public interface IAnimationObserver {
        void onAnimationEnd();

        void onTimeDes(int remainTimeInSec);
    }

    public interface IOnAnimationClickListener {
        /** True when the tap was handled. */
        boolean onClick(CirculateBackgroundView cbv);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private IAnimationObserver mObserver;
    private IOnAnimationClickListener mClickListener;
    /** ms between two redraws */
    private int mSpeed = 16;
    private long mStartAt;
    private long mDurationMs;
    /**
     * -1 is never a real count, so the first tick always reports.
     */
    private int mLastRemainSec = -1;
    private boolean mRunning;

    /**
     * It stops at once when mRunning is false, so a tick queued before endAnimation does nothing.
     */
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            long elapsed = SystemClock.uptimeMillis() - mStartAt;
            if (elapsed >= mDurationMs) {
                endAnimation();
                return;
            }
            // Rounded up: 5000 ms with 1200 elapsed gives (3800 + 999) / 1000 = 4 seconds left.
            int remain = (int) ((mDurationMs - elapsed + 999) / 1000);
            if (remain != mLastRemainSec) {
                mLastRemainSec = remain;
                if (mObserver != null) {
                    mObserver.onTimeDes(remain);
                }
            }
            invalidate();
            postDelayed(this, mSpeed);
        }
    };

    public CirculateBackgroundView(Context context) {
        this(context, null);
    }

    public CirculateBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        mPaint.setColor(Color.argb(0x99, 0x38, 0xAD, 0xFF));
    }

    public void setAnimationObserver(IAnimationObserver observer) {
        mObserver = observer;
    }

    public void setOnAnimationClickListener(IOnAnimationClickListener listener) {
        mClickListener = listener;
    }

    public void setSpeed(int speed) {
        mSpeed = Math.max(1, speed);
    }

    /** Starts the ring for a recording of that many seconds. */
    public void startAnimation(int durationSec) {
        // Pending ticks are removed first, so restarting never runs two tick loops.
        removeCallbacks(mTick);
        // At least one second: a duration of 0 runs for 1000 ms.
        mDurationMs = Math.max(1, durationSec) * 1000L;
        mStartAt = SystemClock.uptimeMillis();
        mLastRemainSec = -1;
        mRunning = true;
        post(mTick);
    }

    public void endAnimation() {
        removeCallbacks(mTick);
        // The observer hears only when the ring was running, so a second call, or a call before
        // any start, reports nothing.
        boolean wasRunning = mRunning;
        mRunning = false;
        invalidate();
        if (wasRunning && mObserver != null) {
            mObserver.onAnimationEnd();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && mClickListener != null && mClickListener.onClick(this)) {
            return true;
        }
        // ACTION_DOWN is claimed when a listener is set, so the view goes on to get the ACTION_UP
        // that calls it.
        return event.getAction() == MotionEvent.ACTION_DOWN && mClickListener != null || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mRunning || mDurationMs <= 0) {
            return;
        }
        // Inset by half the stroke so the ring is not cut off at the view's edges.
        float inset = mPaint.getStrokeWidth() / 2;
        mOval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        float done = Math.min(1f, (SystemClock.uptimeMillis() - mStartAt) / (float) mDurationMs);
        // -90 is the top; halfway through, done is 0.5 and the arc sweeps 180 degrees.
        canvas.drawArc(mOval, -90, 360 * (1 - done), false, mPaint);
    }
}
