/*
 * Turns a DaoException into text for the user. The public message method uses the common vote
 * error string as its fallback. When the exception carries extra error info, the code
 * "POLL/OUT_OF_SERVICE" returns the server's message as it is. Any other code has "/" replaced
 * with "_" and is looked up as a string resource name. When there is no extra info, known network
 * status codes map to the matching network strings. A null context gives an empty string, and a
 * null exception gives the fallback text.
 */
package com.nd.android.voteui.utils;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.voteui.R;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.frame.exception.DaoException;

public class ErrMsgHelper {

    private ErrMsgHelper() {}
    
    public static String getDaoExceptionErrMsg(Context ctx, DaoException e){
        return getDaoExceptionErrMsg(ctx, e, R.string.vote_common_err);
    }

    /**
     * 获取 DaoException 错误码
     * */
    public static String getDaoExceptionErrCode(DaoException e) {
        if (e == null || e.getExtraErrorInfo() == null) {
            return "";
        } else {
            String code = e.getExtraErrorInfo().getCode();
            if (!TextUtils.isEmpty(code)) {
                // For example, "A/B" becomes "A_B", which matches the form used when looking up
                // string resource names.
                return code.replace("/", "_");
            } else {
                return "";
            }
        }
    }

    private static String getDaoExceptionErrMsg(Context ctx, DaoException e, int defaultMsg){
        // Returns early on a null context, because every later step reads resources through it.
        return (ctx == null ? "" : getDaoExceptionErrMsg(ctx, e, ctx.getString(defaultMsg)));
    }
    
    private static String getDaoExceptionErrMsg(Context ctx, DaoException e, String defaultMsg) {
        String toastContent = defaultMsg;
        if (e != null) {
            ExtraErrorInfo errorInfo = e.getExtraErrorInfo();
            // Starts from the common error text; it remains as the prefix when the code has no
            // matching resource.
            String errorMessage = ctx.getString(R.string.vote_common_err);
            if (errorInfo != null ) {
                String code = errorInfo.getCode();
                if("POLL/OUT_OF_SERVICE".equals(code)){
                   return errorInfo.getMessage();
                }
                if (!TextUtils.isEmpty(code)) {
                    int strId = getStrIdByName(ctx, code.replace("/", "_"));
                    if (strId == 0) {
                        // The raw code is appended with no separator, e.g. the common text
                        // immediately followed by "X/Y".
                        errorMessage += code;
                    } else {
                        errorMessage = ctx.getString(strId);
                    }
                } else {
                    errorMessage = toastContent;
                }    
            } else {
                // With no extra info, only the transport status decides the message, and unknown
                // statuses fall back to the default text.
                int statusCode = e.getStatus().getCode();
                if (statusCode == Status.CONNECTOR_ERROR_NETWORK_CONNECTION_FAILED.getCode()) {
                    errorMessage = ctx.getString(R.string.waf_status_network_connection_failed);
                } else if (statusCode == Status.CONNECTOR_ERROR_NETWORK_CONNECTION_TIMEOUT.getCode()) {
                    errorMessage = ctx.getString(R.string.waf_status_network_connection_timeout);
                } else if (statusCode == Status.CUSTOMIZE_CANCLE_BY_INTERCEPTOR.getCode()) {
                errorMessage = ctx.getString(R.string.waf_status_cancel_by_interceptor);
                } else if (statusCode == Status.CONNECTOR_ERROR_UNKNOWN.getCode()) {
                    errorMessage = ctx.getString(R.string.waf_status_unknown_error);
                } else {
                    errorMessage = toastContent;
                }
            }
            toastContent = errorMessage;
        }
        return toastContent;
    }
    
    public static int getStrIdByName(Context ctx, String code) {
        // getIdentifier returns 0 when no string resource has that name; a null context or an
        // empty code also gives 0.
        return (ctx != null && !TextUtils.isEmpty(code) ? ctx.getResources().getIdentifier(code, "string", ctx.getPackageName()) : 0);
    }
}
