/*
 * Reports whether a call comes within 600 ms of the last call that was let through, using one
 * shared static timestamp.
 */
package com.nd.hy.android.elearning.compulsory.view.utils;

public class FastClickUtils {
    private static long mLastClickTime;

    public static boolean isFastDoubleClick() {
        boolean flag;
        long mCurTime = System.currentTimeMillis();
        long mTimeStamp = mCurTime - mLastClickTime;
        // Only calls that are let through record a new time. With the last recorded time 1000, a
        // call at 1500 returns true; a call at 1700 returns false and records 1700.
        if (0 < mCurTime && mTimeStamp < 600) {
            flag = true;
        } else {
            flag = false;
            mLastClickTime = System.currentTimeMillis();
        }
        return flag;
    }
}
