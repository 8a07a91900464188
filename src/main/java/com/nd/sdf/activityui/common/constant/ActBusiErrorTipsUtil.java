package com.nd.sdf.activityui.common.constant;

import android.content.Context;
import android.text.TextUtils;

import com.nd.sdf.activityui.R;

/**
 * Local tips for the activity service's errors: an error code "ACT/NAME" shows the string
 * resource ACT_NAME when there is one, else the generic tip; an HTTP status without a service
 * code shows the network or server tip.
 */
public final class ActBusiErrorTipsUtil {

    private ActBusiErrorTipsUtil() {
    }

    public static String getBusiErrorTip(Context context, String errorCode) {
        if (!TextUtils.isEmpty(errorCode)) {
            String name = "ACT_" + errorCode.substring(errorCode.lastIndexOf('/') + 1);
            int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
            if (id != 0) {
                return context.getString(id);
            }
        }
        return context.getString(R.string.ACT_INVALID_ARGUMENT);
    }

    public static String getMafErrorTip(Context context, int statusCode) {
        if (statusCode >= 500) {
            return context.getString(R.string.act_str_server_error);
        }
        if (statusCode >= 400) {
            return context.getString(R.string.ACT_INVALID_ARGUMENT);
        }
        return context.getString(R.string.act_str_network_exception);
    }
}
