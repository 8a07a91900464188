package com.nd.smartcan.core.restful;

/**
 * Stand-in for the smartcan core library's ResourceException: a failed REST request, with the
 * HTTP (or connector) Status and the error body the service sent back, if any.
 */
public class ResourceException extends Exception {

    private final Status mStatus;
    private ExtraErrorInfo mExtraErrorInfo;

    public ResourceException(Status status) {
        this(status, null, null);
    }

    public ResourceException(Status status, ExtraErrorInfo extraErrorInfo) {
        this(status, extraErrorInfo, null);
    }

    public ResourceException(Status status, ExtraErrorInfo extraErrorInfo, Throwable cause) {
        super(cause);
        mStatus = status;
        mExtraErrorInfo = extraErrorInfo;
    }

    public Status getStatus() {
        return mStatus;
    }

    public ExtraErrorInfo getExtraErrorInfo() {
        return mExtraErrorInfo;
    }

    public void setExtraErrorInfo(ExtraErrorInfo extraErrorInfo) {
        mExtraErrorInfo = extraErrorInfo;
    }

    /** The service's error message when it sent one, else the status and cause. */
    @Override
    public String getMessage() {
        if (mExtraErrorInfo != null && mExtraErrorInfo.getMessage() != null) {
            return mExtraErrorInfo.getMessage();
        }
        StringBuilder sb = new StringBuilder(String.valueOf(mStatus));
        if (getCause() != null) {
            sb.append(": ").append(getCause());
        }
        return sb.toString();
    }
}
