/*
 * Holds the details of a playback error: its type, a description, extra text and the causing
 * throwable. The type defaults to UNKNOWN and both strings to empty, so fields left unset keep
 * those values and only the cause starts null. The nested Builder fills one instance through its
 * setters, and build() returns that same instance. Calling build() twice therefore yields one
 * shared object, and later builder calls still change it.
 */
package com.nd.sdp.ele.android.video.engine.model;

public class ErrorInfo {

    public PlayErrorType getErrorType() {
        return errorType;
    }

    public void setErrorType(PlayErrorType errorType) {
        this.errorType = errorType;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    public Throwable getCauseException() {
        return causeException;
    }

    public void setCauseException(Throwable causeException) {
        this.causeException = causeException;
    }

    private PlayErrorType errorType = PlayErrorType.UNKNOWN;
    private String extraInfo = "";
    private String errorDesc = "";
    private  Throwable causeException;


    public static Builder builder() {
        return new Builder();
    }


    public static final class Builder {
        /**
         * Created with the builder; each chained call writes straight into it.
         */
        private ErrorInfo mErrorInfo = new ErrorInfo();

        /**
         * Private, so builders come only from ErrorInfo.builder().
         */
        private Builder() {
        }

        public Builder errorType(PlayErrorType playErrorType) {
            mErrorInfo.setErrorType(playErrorType);
            return this;
        }


        public Builder errorDesc(String errorDesc) {
            mErrorInfo.setErrorDesc(errorDesc);
            return this;
        }

        public Builder extraInfo(String extraInfo) {
            mErrorInfo.setExtraInfo(extraInfo);
            return this;
        }

        public Builder exception(Throwable e) {
            mErrorInfo.setCauseException(e);
            return this;
        }


        public ErrorInfo build() {
            return mErrorInfo;
        }
    }
}
