/*
 * Blocks repeated taps by keeping one process-wide time of the last accepted click.
 */
package com.nd.hy.android.sdp.qa.view.utils;

public class FastClickUtils {

    private static long mLastClickTime = 0;

    public static boolean isFastDoubleClick() {
        boolean isDoubleClick;
        long mCurTime = System.currentTimeMillis();
        long mTimeStamp = mCurTime - mLastClickTime;
        // A rejected click does not move the stored time; with accepted clicks at t, a tap at
        // t+500 is rejected and a tap at t+700 is accepted.
        if (0 < mCurTime && mTimeStamp < 600) {
            isDoubleClick = true;
        } else {
            mLastClickTime = System.currentTimeMillis();
            isDoubleClick = false;
        }
        return isDoubleClick;
    }
}
