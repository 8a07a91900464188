/*
 * Holds a playback error's type, description, extra detail and cause; a fluent builder fills one
 * instance in place and hands that same instance back.
 */
package com.nd.hy.android.video.engine.model;

/**
 * Description：播放错误信息
 */
public class ErrorInfo {

    /**
     * Defaults to UNKNOWN, so an error built without errorType still has a type.
     */
    private PlayErrorType mErrorType = PlayErrorType.UNKNOWN; //播放错误类型
    /**
     * Empty defaults keep these getters from returning null unless null is set explicitly.
     */
    private String mErrorDesc = ""; //错误描述
    private String mExtraInfo = ""; //附加信息
    /**
     * Has no default, so it stays null when no exception is supplied.
     */
    private Throwable mCauseException;


    public PlayErrorType getErrorType() {
        return mErrorType;
    }

    public void setErrorType(PlayErrorType errorType) {
        mErrorType = errorType;
    }

    public String getExtraInfo() {
        return mExtraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        mExtraInfo = extraInfo;
    }


    public String getErrorDesc() {
        return mErrorDesc;
    }

    public void setErrorDesc(String errorDesc) {
        mErrorDesc = errorDesc;
    }


    public Throwable getCauseException() {
        return mCauseException;
    }

    public void setCauseException(Throwable causeException) {
        mCauseException = causeException;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Each method writes straight into the one ErrorInfo it holds, so calls made after build()
     * still change the object already returned.
     */
    public static final class Builder {
        private ErrorInfo mErrorInfo;

        /**
         * Private, so builders come only from ErrorInfo.builder().
         */
        private Builder() {
            mErrorInfo = new ErrorInfo();
        }

        public Builder errorType(PlayErrorType val) {
            mErrorInfo.setErrorType(val);
            return this;
        }

        public Builder errorDesc(String val) {
            mErrorInfo.setErrorDesc(val);
            return this;
        }

        public Builder extraInfo(String val) {
            mErrorInfo.setExtraInfo(val);
            return this;
        }

        public Builder exception(Throwable val) {
            mErrorInfo.setCauseException(val);
            return this;
        }

        /**
         * Returns the same instance on every call rather than a fresh copy.
         */
        public ErrorInfo build() {
            return mErrorInfo;
        }
    }
}
