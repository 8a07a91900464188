package com.nd.smartcan.accountclient.thirdLogin.common;

/**
 * Thrown when a third-party login is started with a param that its platform can't use; the error
 * code is what the login callback reports.
 */
public class ErrorParamException extends Exception {
    private final int mErrCode;

    public ErrorParamException(int errCode, String message) {
        super(message);
        mErrCode = errCode;
    }

    public int getErrCode() {
        return mErrCode;
    }
}
