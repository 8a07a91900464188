/*
 * Turns a DaoException into a user-facing message. The public overloads supply the default message
 * and the append-code flag and end in the private String overload. That overload prefers a string
 * resource named after the server's error code, then the server message for the out-of-service
 * code, then the default. Exceptions without extra error info are mapped from a few connector
 * status codes.
 */
package com.nd.android.sdp.extend.appbox_ui.utils;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.sdp.extend.appbox_ui.R;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.frame.exception.DaoException;

public class ErrMsgHelper {

    public static final String APPLIST_OUT_OF_SERVICE = "APPLIST/OUT_OF_SERVICE";

    /**
     * Gives the code in resource-name form, with "/" turned into "_", so "APPLIST/OUT_OF_SERVICE"
     * becomes "APPLIST_OUT_OF_SERVICE". Returns an empty string when there is no code.
     */
    public static String getDaoExceptionErrCode(DaoException e) {
        if (e != null && e.getExtraErrorInfo() != null) {

            String code = e.getExtraErrorInfo().getCode();

            if (!TextUtils.isEmpty(code)) {
                return code.replace("/", "_");
            }
        }
        return "";
    }

    public static String getDaoExceptionErrMsg(Context ctx, DaoException e) {
        // Uses the default error string and appends the code when no resource matches.
        return getDaoExceptionErrMsg(ctx, e, R.string.appbox_default_err, true);
    }

    public static String getDaoExceptionErrMsg(Context ctx, DaoException e, int defaultMsgId) {
        return getDaoExceptionErrMsg(ctx, e, defaultMsgId, true);
    }

    public static String getDaoExceptionErrMsg(Context ctx, DaoException e, String defaultMsg) {
        return getDaoExceptionErrMsg(ctx, e, defaultMsg, true);
    }

    public static String getDaoExceptionErrMsg(Context ctx, DaoException e, int defaultMsgId, boolean needAppendCode) {
        // Resolves the resource id to text first; a null context yields "" rather than a default.
        return (null == ctx) ? "" : getDaoExceptionErrMsg(ctx, e, ctx.getString(defaultMsgId), needAppendCode);
    }

    private static String getDaoExceptionErrMsg(Context ctx, DaoException e, String defaultMsg, boolean needAppendCode) {
        // A null context or exception returns the default unchanged.
        String errMsg = defaultMsg;
        if (ctx != null && e != null) {
            ExtraErrorInfo errorInfo = e.getExtraErrorInfo();
            if (errorInfo != null) {
                String code = errorInfo.getCode();
                if (!TextUtils.isEmpty(code)) {
                    // Slashes are not allowed in resource names, so the code is looked up with
                    // them replaced by underscores.
                    int id = getStrIdByName(ctx, code.replace("/", "_"));
                    // With no matching string resource, the out-of-service code shows the server
                    // message, and any other code is appended to the default when needAppendCode
                    // is set, e.g. "default : A/B".
                    if (id == 0) {
                        if(code.equals(APPLIST_OUT_OF_SERVICE)){
                            errMsg = errorInfo.getMessage();
                        }else if (needAppendCode){
                            errMsg += " : " + code;
                        }

                    } else {
                        errMsg = ctx.getString(id);
                    }
                }
            } else {
                // 内置一些通用错误代码的转化
                int code = e.getStatus().getCode();
                // Status codes other than these four leave the default message, with no code
                // appended.
                if (code == Status.CONNECTOR_ERROR_NETWORK_CONNECTION_FAILED.getCode()) {
                    errMsg = ctx.getString(R.string.waf_status_network_connection_failed);
                } else if (code == Status.CONNECTOR_ERROR_NETWORK_CONNECTION_TIMEOUT.getCode()) {
                    errMsg = ctx.getString(R.string.waf_status_network_connection_timeout);
                } else if (code == Status.CUSTOMIZE_CANCLE_BY_INTERCEPTOR.getCode()) {
                    errMsg = ctx.getString(R.string.waf_status_cancel_by_interceptor);
                } else if (code == Status.CONNECTOR_ERROR_UNKNOWN.getCode()) {
                    errMsg = ctx.getString(R.string.waf_status_unknown_error);
                }
            }
        }
        return errMsg;
    }

    /**
     * 没有对应的字符串资源时返回 0
     */
    public static int getStrIdByName(Context ctx, String name) {
        return (null == ctx || TextUtils.isEmpty(name)) ? 0 :
            ctx.getResources().getIdentifier(name, "string", ctx.getPackageName());
    }
}
