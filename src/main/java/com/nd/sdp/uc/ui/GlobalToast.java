package com.nd.sdp.uc.ui;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 用户中心统一的Toast提示，同一时间只显示一条
 */
public final class GlobalToast {

    private static Toast sToast;

    private GlobalToast() {
    }

    /**
     * A resource id of 0 or less shows nothing; callers pass 0 when there is nothing to report.
     */
    public static void showToast(Context context, int resId, int duration) {
        if (context == null || resId <= 0) {
            return;
        }
        showToast(context, context.getString(resId), duration);
    }

    public static void showToast(Context context, String message, int duration) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        // The previous toast is cancelled, so quick repeated messages do not queue up.
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(context.getApplicationContext(), message, duration);
        sToast.show();
    }
}
