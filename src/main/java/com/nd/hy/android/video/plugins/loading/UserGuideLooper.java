/*
 * Picks a random user-guide string from three resource ids and never returns the same one twice in
 * a row.
 */
package com.nd.hy.android.video.plugins.loading;

import android.content.Context;

import com.nd.hy.android.video.R;

public class UserGuideLooper {
    int mLastIndex = -1;
    public final static int[] USER_GUIDE = { R.string.plt_vd_user_guide_light, R.string.plt_vd_user_guide_volume,
                                            R.string.plt_vd_user_guide_play };

    public String loopNext(Context context) {
        int index = (int) (Math.random() * USER_GUIDE.length);
        if (index != mLastIndex) {
            mLastIndex = index;
            return context.getResources().getString(USER_GUIDE[index]);
        } else {
            // Draws again recursively until the index differs. The first call always accepts
            // because the last index starts at -1.
            return loopNext(context);
        }
    }
}
