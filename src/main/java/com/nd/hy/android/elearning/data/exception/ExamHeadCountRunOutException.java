/*
 * Runtime exception that carries an optional ErrorEntry describing a failed request, and exposes
 * that entry's code through getCode.
 */
package com.nd.hy.android.elearning.data.exception;

import com.nd.hy.android.elearning.data.base.ErrorEntry;

public class ExamHeadCountRunOutException extends RuntimeException {
    public static final int ERROR_CODE = 400;
    private ErrorEntry mErrorEntry;

    public ExamHeadCountRunOutException() {
    }

    public ExamHeadCountRunOutException(String detailMessage, ErrorEntry entry, Throwable throwable) {
        super(detailMessage, throwable);
        mErrorEntry = entry;
    }

    public Integer getCode() {
        // Falls back to -1 when no ErrorEntry was given, as with the no-argument constructor;
        // ERROR_CODE plays no part here.
        return mErrorEntry != null ? mErrorEntry.getCode() : Integer.valueOf(-1);
    }

    public ErrorEntry getErrorEntry() {
        return mErrorEntry;
    }
}
