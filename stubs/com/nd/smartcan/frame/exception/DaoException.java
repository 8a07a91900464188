// Stand-in for the smartcan frame DaoException: the checked error of the DAO layer. It carries
// the HTTP status, the server's extra error info and a message, as callers read them.
package com.nd.smartcan.frame.exception;

import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;

public class DaoException extends Exception {

    private Status mStatus;
    private ExtraErrorInfo mExtraErrorInfo;

    /**
     * @param code    status code (a local error code such as 1000 when no request was made)
     * @param message error message
     */
    public DaoException(int code, String message) {
        super(message);
        mStatus = new Status(code);
    }

    public DaoException(ResourceException e) {
        super(e == null ? null : e.getMessage(), e);
        if (e != null) {
            mStatus = e.getStatus();
            mExtraErrorInfo = e.getExtraErrorInfo();
        }
    }

    public DaoException(Status status, ExtraErrorInfo extraErrorInfo) {
        super(extraErrorInfo != null && extraErrorInfo.getMessage() != null
                ? extraErrorInfo.getMessage() : (status == null ? null : status.toString()));
        mStatus = status;
        mExtraErrorInfo = extraErrorInfo;
    }

    public Status getStatus() {
        return mStatus;
    }

    /**
     * The status code (HTTP status, or the local code given at construction); 0 when unknown.
     */
    public int getCode() {
        return mStatus == null ? 0 : mStatus.getCode();
    }

    public ExtraErrorInfo getExtraErrorInfo() {
        return mExtraErrorInfo;
    }

    public void setExtraErrorInfo(ExtraErrorInfo extraErrorInfo) {
        mExtraErrorInfo = extraErrorInfo;
    }
}
