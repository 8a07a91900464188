/*
 * Shows a short toast with text from a string resource id.
 */
package com.nd.sdp.android.inviting.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
