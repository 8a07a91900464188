/*
 * Merges repeated requests to run a task into one run, on the view's next animation frame from
 * Jelly Bean on and through a plain post before that. The pending flag is set when a run is
 * posted. Prod calls made while that run waits are dropped.
 */
package com.nd.sdp.ele.android.reader.core.widget;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;

public class ScrollerHelper {

    protected final View mPoster;
    protected final Runnable mTask;
    protected boolean mPending;

    public ScrollerHelper(View v, Runnable r) {
        mPoster = v;
        mTask = r;
        mPending = false;
    }

    @SuppressLint("NewApi")
    public void prod() {
        if (!mPending) {
            mPending = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mPoster.postOnAnimation(new Runnable() {
                    @Override
                    public void run() {
                        // The flag is cleared before the task runs, so a prod made from inside the
                        // task schedules a fresh run instead of being lost.
                        mPending = false;
                        mTask.run();
                    }
                });
            } else {
                mPoster.post(new Runnable() {
                    @Override
                    public void run() {
                        mPending = false;
                        mTask.run();
                    }
                });
            }
        }
    }
}
