package com.nd.smartcan.accountclient.core;

import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.Status;

/**
 * Stand-in for the UC SDK's AccountException: a failed sign-in service call, with the HTTP status
 * and the service's error body; getCode() gives the service's error code (NONE_CODE when there
 * was no error body, e.g. no network).
 */
public class AccountException extends Exception {

    private final Status mStatus;
    private final ExtraErrorInfo mExtraErrorInfo;

    public AccountException(Status status, ExtraErrorInfo extraErrorInfo) {
        super(extraErrorInfo != null && extraErrorInfo.getMessage() != null
                ? extraErrorInfo.getMessage() : String.valueOf(status));
        mStatus = status;
        mExtraErrorInfo = extraErrorInfo;
    }

    public Status getStatus() {
        return mStatus;
    }

    public ExtraErrorInfo getExtraErrorInfo() {
        return mExtraErrorInfo;
    }

    /** The service's error body; null when there was none (no server reply). */
    public ExtraErrorInfo getErrorInfo() {
        return mExtraErrorInfo;
    }

    public Code getCode() {
        if (mExtraErrorInfo == null || mExtraErrorInfo.getCode() == null) {
            return Code.NONE_CODE;
        }
        return new Code(mExtraErrorInfo.getCode());
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
