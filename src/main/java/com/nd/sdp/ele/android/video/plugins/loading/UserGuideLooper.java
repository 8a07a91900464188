/*
 * Picks a random user-guide string out of three, redrawing until the index differs from the
 * previous pick, so no tip repeats twice in a row.
 */
package com.nd.sdp.ele.android.video.plugins.loading;

import android.content.Context;

import com.nd.sdp.ele.android.video.R;

/**
 * 操作指导轮播
 */
public class UserGuideLooper {
    public final static int[] USER_GUIDE = new int[] { R.string.plt_vd_user_guide_light, R.string.plt_vd_user_guide_volume, R.string.plt_vd_user_guide_play, };

    int mLastIndex = -1;

    /**
     * 获取操作指导文案
     */
    public String loopNext(Context context) {
        // Math.random() is below 1, so index is 0, 1 or 2; for example, 0.7 gives 2.
        int index = (int) (Math.random() * 3);
        if (index != mLastIndex) {
            mLastIndex = index;
            return context.getResources().getString(USER_GUIDE[index]);
        }
        else {
            return loopNext(context);
        }
    }

}
