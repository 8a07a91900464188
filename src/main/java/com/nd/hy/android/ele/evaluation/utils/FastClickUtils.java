/*
 * Debounces taps with one process-wide timestamp. isFastDoubleClick returns true when under 600 ms
 * have passed since the last accepted call, and only accepted calls reset the timestamp.
 */
package com.nd.hy.android.ele.evaluation.utils;

public class FastClickUtils {
    private static long    mLastClickTime;
    private static final long TIME_INTERVAL = 600L;

    public static boolean isFastDoubleClick() {
        boolean flag = false;
        long curTime = System.currentTimeMillis();
        long timeStamp = curTime - mLastClickTime;
        if (0L < curTime && timeStamp < TIME_INTERVAL) {
            flag = true;
        } else {
            mLastClickTime = System.currentTimeMillis();
        }
        return flag;
    }
}
