/*
 * Wraps a failure with a message ready to show to the user, plus the REST Status and
 * ExtraErrorInfo it came from, so callers can read the HTTP code and the server's error code from
 * one exception. Either may be null, and the getters then return null or -1.
 */
package com.nd.sdp.star.starmodule.exception;

import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.Status;

/**
 * @see Status
 * @see ExtraErrorInfo
 */
public class StarCmdException extends Exception {
    private Status mStatus;
    private ExtraErrorInfo mExtraErrorInfo;

    public Status getStatus() {
        return mStatus;
    }

    public ExtraErrorInfo getExtraErrorInfo() {
        return mExtraErrorInfo;
    }

    public String getErrorCode(){
        return mExtraErrorInfo == null ? null : mExtraErrorInfo.getCode();
    }

    public int getHttpCode(){
        return mStatus == null ? -1 : mStatus.getCode();
    }

    public StarCmdException(String detailMessage, Status status, ExtraErrorInfo extraErrorInfo) {
        super(detailMessage);
        mStatus = status;
        mExtraErrorInfo = extraErrorInfo;
    }

    /**
     * Only this constructor keeps a cause; StarExceptionParser uses it when it falls back to its
     * default message.
     */
    public StarCmdException(String detailMessage, Status status, ExtraErrorInfo extraErrorInfo, Exception cause) {
        super(detailMessage, cause);
        mStatus = status;
        mExtraErrorInfo = extraErrorInfo;
    }
}
