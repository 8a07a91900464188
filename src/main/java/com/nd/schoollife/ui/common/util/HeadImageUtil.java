/*
 * Shows a user's avatar in an ImageView, asking the account client for the picture address of a
 * uid and handing it to the shared image loader.
 */
package com.nd.schoollife.ui.common.util;

import android.widget.ImageView;

import com.nd.smartcan.accountclient.UCManager;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 用户头像：按uid取头像地址显示到视图
 */
public final class HeadImageUtil {
    private static final int AVATAR_SIZE = 160;

    private HeadImageUtil() {
    }

    public static void showHeadImage(long uid, ImageView view) {
        // Does nothing for a null view, a uid of zero or less, or an image loader that has not
        // been set up yet, so callers need not check these first.
        if (view == null || uid <= 0 || !ImageLoader.getInstance().isInited()) {
            return;
        }
        ImageLoader.getInstance().displayImage(UCManager.getInstance().getAvatarWithUid(uid, null, AVATAR_SIZE), view);
    }
}
