package com.nd.hy.android.commons.util.time;

import android.util.Log;

/**
 * Stand-in for the hy commons stopwatch: logs the time since the previous mark.
 */
public class Timer {

    private static final String TAG = "Timer";
    private long mLast = System.currentTimeMillis();

    /** Logs the milliseconds since the last mark (or construction) with a label, and sets a new mark. */
    public long d(String label) {
        long now = System.currentTimeMillis();
        long cost = now - mLast;
        mLast = now;
        Log.d(TAG, label + " cost(ms): " + cost);
        return cost;
    }

    /** Runs the work on the calling thread and returns how many milliseconds it took. */
    public static long compute(Runnable work) {
        long start = System.currentTimeMillis();
        work.run();
        return System.currentTimeMillis() - start;
    }
}
