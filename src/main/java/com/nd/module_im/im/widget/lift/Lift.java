/*
 * Plays a falling-petal animation over a RelativeLayout. fallLift waits for the layout to have a
 * size, then getLift adds a new PetalView of that size and, four seconds later, tells its petal
 * thread to stop spawning. When that thread ends after its last petal has fallen out, a posted
 * runnable removes the view and resets mFlag. A call made while an animation runs cancels the
 * pending runnables and replaces the view. The delayed steps are posted on the layout, so they run
 * on the UI thread.
 */
package com.nd.module_im.im.widget.lift;

import android.content.Context;
import android.view.SurfaceView;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

/**
 * 天降
 */
public final class Lift {
    /**
     * Time in ms, 4000, that a view keeps spawning petals before OverLiftRunnable stops it.
     */
    private static final int SLEEP_TIME = 1000 * 4;

    private Context mContext;

    private int mWidth, mHeight;
    private PetalInfo mLiftPetal;
    private RelativeLayout mRelativeLayout;
    private OverLiftRunnable mOverLiftRunnable;
    private RemovePetalViewRunnable mRemovePetalViewRunnable;
    private DelayFallLift mDelayFallLift;

    /**
     * 1 when no PetalView is in the layout, 0 while one is attached.
     */
    private int mFlag = 1;
    private PetalView mPetalView = null;
    private boolean hasMeasured = false;

    public Lift(Context context, RelativeLayout relativeLayout) {
        mContext = context;
        mRelativeLayout = relativeLayout;

        ViewTreeObserver vto = mRelativeLayout.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The size is recorded on pre-draw until a non-zero size is seen. The listener stays
                // registered and returns true so drawing goes ahead.
                if (!hasMeasured) {
                    mWidth = mRelativeLayout.getWidth();
                    mHeight = mRelativeLayout.getHeight();

                    // A width and height of 0 means not laid out yet; either value being non-zero
                    // ends the recording.
                    hasMeasured = mWidth != 0 || mHeight != 0;
                }
                return true;
            }
        });

        // A zero-sized SurfaceView placed in the layout at construction; the first getLift removes
        // it.
        tempView = new SurfaceView(mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, 0);
        mRelativeLayout.addView(tempView, params);

        mOverLiftRunnable = new OverLiftRunnable();
        mRemovePetalViewRunnable = new RemovePetalViewRunnable();
        mDelayFallLift = new DelayFallLift();
    }

    SurfaceView tempView = null;

    public void fallLift(PetalInfo liftPetal) {
        if (liftPetal == null) {
            return;
        }
        mLiftPetal = liftPetal;

        // The size is not known yet, so it retries after 100 ms; removing the callback first keeps
        // only one retry pending when calls repeat. The retry calls getLift directly, with
        // whatever size has been recorded by then.
        if (mWidth == 0 && mHeight == 0) {
            mRelativeLayout.removeCallbacks(mDelayFallLift);
            mRelativeLayout.postDelayed(mDelayFallLift, 100);

        } else {
            getLift(liftPetal);
        }
    }

    public void getLift(PetalInfo liftPetal) {
        if (liftPetal == null) {
            return;
        }

        if (mFlag == 1) {
            mFlag = 0;
            mRelativeLayout.removeView(tempView);
            mPetalView = new PetalView(mContext, mWidth, mHeight, liftPetal);
            mRelativeLayout.addView(mPetalView);
            mRelativeLayout.postDelayed(mOverLiftRunnable, SLEEP_TIME);

        } else {
            // Replacing a running animation: the pending stop and remove callbacks are dropped so
            // they cannot act on the new view.
            mRelativeLayout.removeCallbacks(mOverLiftRunnable);
            mRelativeLayout.removeCallbacks(mRemovePetalViewRunnable);
            mRelativeLayout.removeView(mPetalView);

            mFlag = 0;
            mPetalView = new PetalView(mContext, mWidth, mHeight, liftPetal);
            mRelativeLayout.addView(mPetalView);
            mRelativeLayout.postDelayed(mOverLiftRunnable, SLEEP_TIME);
        }

    }

    /**
     * Cancels only the pending stop callback.
     */
    public void destroy() {
        try{
            if (mRelativeLayout != null && mOverLiftRunnable != null){
                mRelativeLayout.removeCallbacks(mOverLiftRunnable);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    private class DelayFallLift implements Runnable {

        @Override
        public void run() {
            getLift(mLiftPetal);
        }
    }

    private class RemovePetalViewRunnable implements Runnable {

        @Override
        public void run() {
            if (mPetalView != null) {
                mRelativeLayout.removeView(mPetalView);
                mFlag = 1;
            }
        }
    }

    private class OverLiftRunnable implements Runnable {

        @Override
        public void run() {
            // mPetalThread is null once the surface has been destroyed, and then nothing is
            // stopped here.
            if (mPetalView.mPetalThread != null) {
                mPetalView.mPetalThread.setOnPetalThread(new PetalView.OnPetalThread() {
                    @Override
                    public void onThreadOver(PetalView.PetalThread petalThread) {
                        // onThreadOver runs on the petal thread, so removing the view is posted to
                        // the UI thread.
                        mRelativeLayout.post(mRemovePetalViewRunnable);
                    }
                });
                mPetalView.mPetalThread.setIsLife(false);
            }
        }
    }

}
