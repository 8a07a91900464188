/*
 * Shows a short toast for an exception, preferring a display message derived by
 * ContentServiceExceptionUtils.
 */
package com.nd.android.sdp.netdisk.ui.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.nd.contentService.utils.ContentServiceExceptionUtils;

public class ToastUtils {

    /**
     * Falls back to the throwable's own message when no display message is derived; if neither is
     * available, no toast appears.
     */
    public static void toastException(Context pContext, Throwable pThrowable) {
        String displayMessage = ContentServiceExceptionUtils.getDisplayMessage(pContext, pThrowable);
        if (!TextUtils.isEmpty(displayMessage)) {
            Toast.makeText(pContext, displayMessage, Toast.LENGTH_SHORT).show();
        } else if (pThrowable != null && pThrowable.getMessage() != null) {
            Toast.makeText(pContext, pThrowable.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
