/*
 * Wraps network, account and data-access failures in one exception type that carries a readable
 * message, the status and the server's extra error info. parse converts any other exception into a
 * CmdException. The message comes from getDaoExceptionErrMsg, which picks a string resource from
 * the error code prefix, while getMAFErrorMsg swaps in network-level texts when the status matches
 * a known connector failure. Because messages are looked up as string resources by name, a new
 * server code only needs a resource with the matching name to show its own text.
 */
package com.nd.android.store.exception;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.store.R;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.frame.exception.DaoException;

public class CmdException extends Exception {

    private Status mStatus;
    private ExtraErrorInfo mExtraErrorInfo;
    private ErrorCode mErrorCode;

    public Status getStatus() {
        return mStatus;
    }

    public ExtraErrorInfo getExtraErrorInfo() {
        return mExtraErrorInfo;
    }

    private static final String err_message_408 = "诶，是不是网络有问题~";
    private static final String err_message = "诶，是不是网络有问题";

    public ErrorCode getErrorCode() {
        return mErrorCode;
    }

    /**
     * Returns -1 when no status was given, as with the exception postCommand builds when the
     * network is down.
     */
    public int getHttpCode() {
        return null == mStatus ? -1 : mStatus.getCode();
    }

    public CmdException(String detailMessage, Status status, ExtraErrorInfo errorInfo, ErrorCode errorCode) {
        super(detailMessage);

        mStatus = status;
        mExtraErrorInfo = errorInfo;
        mErrorCode = errorCode;
    }

    /**
     * Used only by parse. It keeps the original exception as the cause and leaves the error code
     * null.
     */
    private CmdException(String detailMessage, Exception cause, Status status, ExtraErrorInfo errorInfo) {
        super(detailMessage, cause);
        mStatus = status;
        mExtraErrorInfo = errorInfo;
    }

    /**
     * An exception that is already a CmdException is returned unchanged. For other types, status
     * and extra info are copied from an AccountException or DaoException, and any other type gets
     * null for both.
     */
    public static Exception parse(Context context, Exception originalEx) {
        String message;
        // 如果不是CmdException, 则转换成CmdException
        if (!(originalEx instanceof CmdException)) {
            message = getDaoExceptionErrMsg(context, originalEx);
            Status status = null;
            ExtraErrorInfo errorInfo = null;
            if (originalEx instanceof AccountException) {
                status = ((AccountException) originalEx).getStatus();
                errorInfo = ((AccountException) originalEx).getErrorInfo();
            } else if (originalEx instanceof DaoException) {
                status = ((DaoException) originalEx).getStatus();
                errorInfo = ((DaoException) originalEx).getExtraErrorInfo();
            }
            originalEx = new CmdException(message, originalEx, status, errorInfo);
        }

        return originalEx;
    }

    /**
     * Returns 0 for a null context or an empty name. getIdentifier also returns 0 when no string
     * resource of that name exists, and callers treat 0 as not found.
     */
    private static int getStrIdByName(Context context, String name) {
        if (null == context || TextUtils.isEmpty(name)) {
            return 0;
        }
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }


    public static String getDaoExceptionErrMsg(Context context, Exception originalEx) {
        ExtraErrorInfo errorInfo = null;
        Status status = null;
        if (originalEx instanceof AccountException) {
            status = ((AccountException) originalEx).getStatus();
            errorInfo = ((AccountException) originalEx).getErrorInfo();
        } else if (originalEx instanceof DaoException) {
            status = ((DaoException) originalEx).getStatus();
            errorInfo = ((DaoException) originalEx).getExtraErrorInfo();
        }

        String message = "";
        if (null != errorInfo) {
            String code = errorInfo.getCode();
            if (!TextUtils.isEmpty(code)) {
                try {
                    // Key example: " SHOP/order_not_found " is trimmed, its prefix becomes
                    // "SHOP_", and upper-casing gives "SHOP_ORDER_NOT_FOUND", which is then looked
                    // up as a string resource. The prefix checks are case-sensitive, so "shop/x"
                    // matches no branch and ends in the generic text.
                    code = code.trim();
                    if (code.startsWith("SHOP/")) {
                        String tmpkey = code;
                        tmpkey = tmpkey.replace("SHOP/", "SHOP_");
                        tmpkey = tmpkey.toUpperCase();
                        final int id = getStrIdByName(context, tmpkey);
                        if (id != 0) {
                            message = context.getString(id);
                        }
                    } else if (code.startsWith("WAF/")) {
                        String tmpkey = code.replace("WAF/", "WAF_");
                        tmpkey = tmpkey.toUpperCase();
                        final int id = getStrIdByName(context, tmpkey);
                        if (id != 0) {
                            message = context.getString(id);
                        }
                        // Only the WAF branch lets a network status replace the resource text, so
                        // a WAF code with a timeout status shows the timeout message.
                        message = getMAFErrorMsg(context, status, message);
                    } else if (code.startsWith("INTERACTION/")) {
                        String tmpkey = code;
                        tmpkey = tmpkey.replace("INTERACTION/", "STORE_INTERACTION_");
                        tmpkey = tmpkey.toUpperCase();
                        final int id = getStrIdByName(context, tmpkey);
                        if (id != 0) {
                            message = context.getString(id);
                        }
                    }
                    // Reached when the prefix is unknown or no resource matched. The raw code is
                    // appended after ":" so the message still identifies the error.
                    if (TextUtils.isEmpty(message)) {
                        message = context.getString(R.string.shop_unknow_err) + ":" + code;
                    }
                } catch (Exception ex) {
                    // Any failure during the lookup falls back to the generic text, without the
                    // code.
                    message = context.getString(R.string.shop_unknow_err);
                }
            } else {
                // With an empty code, or below with no extra info at all, the generic text is used
                // unless the status maps to a network message.
                message = context.getString(R.string.shop_unknow_err);
                message = getMAFErrorMsg(context, status, message);
            }
        } else {
            message = context.getString(R.string.shop_unknow_err);
            message = getMAFErrorMsg(context, status, message);
        }

        return message;
    }
    /**
     * 若取maf 错误,则重置之
     * */
    private static String getMAFErrorMsg(Context context, Status status, String message) {
        // A null status keeps the message as given, and so does any status code outside the four
        // connector cases checked here.
        if (null != status) {
            String errMsg;
            final int statusCode = status.getCode();
            if (statusCode == Status.CONNECTOR_ERROR_NETWORK_CONNECTION_FAILED.getCode()) {
                errMsg = context.getString(R.string.waf_status_network_connection_failed);
            } else if (statusCode == Status.CONNECTOR_ERROR_NETWORK_CONNECTION_TIMEOUT.getCode()) {
                errMsg = context.getString(R.string.waf_status_network_connection_timeout);
            } else if (statusCode == Status.CUSTOMIZE_CANCLE_BY_INTERCEPTOR.getCode()) {
                errMsg = context.getString(R.string.waf_status_cancel_by_interceptor);
            } else if (statusCode == Status.CONNECTOR_ERROR_UNKNOWN.getCode()) {
                errMsg = context.getString(R.string.waf_status_unknown_error);
            } else {
                errMsg = message;
            }

            message = errMsg;
        }
        return message;
    }

}
