/*
 * Turns UC error codes into Android string resource ids by name, falling back to a caller default,
 * and maps a ResourceException's extra error code the same way.
 */
package com.nd.sdp.uc.utils;

import android.text.TextUtils;

import java.util.Locale;

import com.nd.sdp.uc.R;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * UC错误码工具类
 */
public class UcErrorCodeUtil {

    public static int getMessageId(String errorCode) {
        return UcErrorCodeUtil.getMessageId(errorCode, 0);
    }

    public static int getMessageId(String errorCode, int defaultId) {
        int id = 0;
        if (!TextUtils.isEmpty(errorCode)) {
            // Lower-cases the code and swaps "uc/" for "uc_component_", so "UC/ACCOUNT_LOCKED"
            // looks up uc_component_account_locked; getIdentifier returns 0 when absent.
            id = AppContextUtils.getContext().getResources().getIdentifier(
                    errorCode.toLowerCase(Locale.ROOT).replace("uc/", "uc_component_"), "string",
                    AppContextUtils.getContext().getPackageName());
        }
        return id != 0 ? id : defaultId;
    }

    public static int getMessageId(ResourceException e, int defaultId) {
        int toastMsgId;
        if (e == null) {
            toastMsgId = defaultId;
        } else if (e.getExtraErrorInfo() != null) {
            toastMsgId = getMessageId(e.getExtraErrorInfo().getCode(), defaultId);
        } else {
            toastMsgId = R.string.uc_component_network_unavailable;
        }
        return toastMsgId;
    }

}
