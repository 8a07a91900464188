/*
 * Wraps failures from account and data calls in a CmdException whose message is user-facing text.
 * parse passes an existing CmdException through; otherwise it builds one whose message comes from
 * getDaoExceptionErrMsg and keeps the original exception as the cause. That method reads an error
 * code and an HTTP status from an AccountException or DaoException and maps prefixed codes to
 * string resources by name. When that gives nothing, it falls back to a network error text, which
 * getMAFErrorMsg can refine by status code.
 */
package com.nd.android.u.tast.lottery.common;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.lottery.R;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.frame.exception.DaoException;

public class CmdException extends Exception {

    public Status getStatus() {
        return mStatus;
    }

    public ExtraErrorInfo getExtraErrorInfo() {
        return mExtraErrorInfo;
    }

    private Status mStatus = null;
    private ExtraErrorInfo mExtraErrorInfo = null;
    /**
     * Returns -1 when no status is held, which is always the case for instances made by parse.
     */
    public int getHttpCode() { return mStatus == null ? -1 : mStatus.getCode(); }
    public CmdException(String detailMessage, Status status, ExtraErrorInfo extraErrorInfo) {
        super(detailMessage);
        this.mStatus = status;
        this.mExtraErrorInfo = extraErrorInfo;
    }

    /**
     * Private: used only by parse, which attaches the wrapped exception as the cause.
     */
    private CmdException(String detailMessage, Exception exception, Status status, ExtraErrorInfo extraErrorInfo) {
        super(detailMessage, exception);
        this.mStatus = status;
        this.mExtraErrorInfo = extraErrorInfo;
    }

    public static Exception parse(Context context, Exception exception) {
        if (exception instanceof CmdException) {
            return exception;
        }
        String message = getDaoExceptionErrMsg(context, exception);
        return new CmdException(message, exception, null, null);
    }

    private static final String err_message = "诶，是不是网络有问题";
    private static final String err_message_408 = "诶，是不是网络有问题~";

    /**
     * Resolves a string resource by its name in the app package. Returns 0 for a null context, an
     * empty name, or a name with no matching resource, and callers treat 0 as not found.
     */
    private static int getStrIdByName(Context context, String strResName) {
        if (context == null || TextUtils.isEmpty(strResName)) { return 0; }
        return context.getResources().getIdentifier(strResName, "string", context.getPackageName());
    }

    /**
     * Exceptions other than AccountException and DaoException leave both the status and the error
     * info null, so they get the generic network error text.
     */
    public static String getDaoExceptionErrMsg(Context context, Exception exception) {
        Status status = null;
        ExtraErrorInfo extraErrorInfo = null;
        if (exception instanceof AccountException) {
            status = ((AccountException) exception).getStatus();
            extraErrorInfo = ((AccountException) exception).getErrorInfo();

        } else if (exception instanceof DaoException) {
            status = ((DaoException) exception).getStatus();
            extraErrorInfo = ((DaoException) exception).getExtraErrorInfo();
        }

        String errMsg = "";
        if (extraErrorInfo != null && !TextUtils.isEmpty(extraErrorInfo.getCode())) {
            String strKey = extraErrorInfo.getCode();
            if (!TextUtils.isEmpty(strKey)) {
                try {
                    strKey = strKey.trim();
                    // Known prefixes become resource names by swapping the slash for an underscore
                    // and upper-casing, e.g. "SHOP/item_gone" becomes "SHOP_ITEM_GONE". If that
                    // resource exists, it supplies the message.
                    if (strKey.startsWith("SHOP/")) {

                        strKey = strKey.replace("SHOP/", "SHOP_");
                        strKey = strKey.toUpperCase();
                        int rid = getStrIdByName(context, strKey);
                        if (0 != rid) {
                            errMsg = context.getString(rid);
                        }
                    } else if (strKey.startsWith("WAF/")) {
                        strKey = strKey.replace("WAF/", "WAF_");
                        strKey = strKey.toUpperCase();
                        int rid = getStrIdByName(context, strKey);
                        if (0 != rid) {
                            errMsg = context.getString(rid);
                        }
                        // For WAF codes the HTTP status can still override the text, replacing
                        // even a message found from the code.
                        errMsg = getMAFErrorMsg(context, status, errMsg);
                    } else if (strKey.startsWith("INTERACTION/")) {
                        strKey = strKey.replace("INTERACTION/", "INTERACTION_");
                        strKey = strKey.toUpperCase();
                        int rid = getStrIdByName(context, strKey);
                        if (0 != rid) {
                            errMsg = context.getString(rid);
                        }
                    }

                    // With no resource found, or with an unknown prefix, the message is the
                    // network error text plus ":" and the key, e.g. ":SHOP_ITEM_GONE". For an
                    // unknown prefix the key is only trimmed.
                    if (TextUtils.isEmpty(errMsg)) {
                        errMsg = context.getString(R.string.lot_network_error) + ":"
                                + strKey;
                    }
                } catch (Exception e) {
                    // Any failure during the lookup falls back to the plain network error text,
                    // without the code.
                    errMsg = context.getString(R.string.lot_network_error);
                }
            }
        } else {
            // With no error code, the message depends only on the status.
            errMsg =context.getString(R.string.lot_network_error);
            errMsg = getMAFErrorMsg(context, status, errMsg);
        }
        return errMsg;
    }

    /**
     * Replaces errMsg only for four known connector and interceptor status codes. A null status or
     * any other code returns errMsg unchanged.
     */
    private static String getMAFErrorMsg(Context context, Status status, String errMsg) {
        if (status != null) {
            int nErrCode = status.getCode();
            if (nErrCode == Status.CONNECTOR_ERROR_NETWORK_CONNECTION_FAILED.getCode()) {
                errMsg = context.getString(R.string.waf_status_network_connection_failed);
            } else if (nErrCode == Status.CONNECTOR_ERROR_NETWORK_CONNECTION_TIMEOUT.getCode()) {
                errMsg = context.getString(R.string.waf_status_network_connection_timeout);
            } else if (nErrCode == Status.CUSTOMIZE_CANCLE_BY_INTERCEPTOR.getCode()) {
                errMsg = context.getString(R.string.waf_status_cancel_by_interceptor);
            } else if (nErrCode == Status.CONNECTOR_ERROR_UNKNOWN.getCode()) {
                errMsg = context.getString(R.string.waf_status_unknown_error);
            }
        }
        return errMsg;
    }
}
