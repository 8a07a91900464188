/*
 * Shows a short toast for a failed content-service call, using the message derived from the
 * throwable, or a network-unavailable string when that message is null or empty.
 */
package com.nd.module_collections.ui.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.nd.contentService.utils.ContentServiceExceptionUtils;
import com.nd.module_collections.R;

public class ToastExceptionUtils {

    /**
     * 显示Toast
     * @param pContext 上下文信息
     * @param pThrowable 异常信息
     */
    public static void toastException(Context pContext, Throwable pThrowable) {

        String message = ContentServiceExceptionUtils.getDisplayMessage(pContext, pThrowable);

        if(!TextUtils.isEmpty(message)) {
            Toast.makeText(pContext, message, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(pContext, R.string.collections_network_unavailable, Toast.LENGTH_SHORT).show();
        }

    }
}
